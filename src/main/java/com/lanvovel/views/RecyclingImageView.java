/*
 * An ImageView that drops its drawable when it is detached from the window, so a recycled list row
 * does not keep its old picture alive.
 */
package com.lanvovel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for list rows that lets go of its picture when it leaves the window; the adapter sets
 * the picture again when the row is shown.
 */
public class RecyclingImageView extends ImageView
{
    public RecyclingImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
