/*
 * Builds a compound list button from list_button_inner, taking its icon top margin and title text
 * from the ListButton XML attributes. The constructor inflates the inner layout, reads both
 * attribute values, recycles the TypedArray and only then adds the inner layout as this frame's
 * child. setIconMarginTop and setTitle can be called later to change the same views.
 */
package com.lanvovel.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvovel.burgerking.R;
import com.lanvovel.utils.MetricConverter;

public class ListButton extends FrameLayout
{
	private Context context = null;
	private TextView title = null;
	private View icon = null;
	private View layout = null;
	private AttributeSet attributes = null;
	private TypedArray styledAttributes = null;

	public ListButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		attributes = attrs;

		initSection();

		int marginTop = getIconMarginTopValueFromAttributes();
		setIconMarginTop(marginTop);

		String text = getTitleTextFromAttributes();
		// Both attribute reads must come before recycle, since a recycled TypedArray may no longer
		// be read.
		recycleStyledAttributes();
		setTitle(text);

		addView(layout);
	}

	private void initSection()
	{
		layout = LayoutInflater.from(context).inflate(R.layout.list_button_inner, this, false);
		title = (TextView) layout.findViewById(R.id.title);
		icon = layout.findViewById(R.id.icon);

		styledAttributes = context.obtainStyledAttributes(attributes,
			R.styleable.ListButton);
	}

	private void recycleStyledAttributes()
	{
		styledAttributes.recycle();
	}

	private int getIconMarginTopValueFromAttributes()
	{
		// Index 0 is the first ListButton attribute, and a missing value gives a margin of 0.
		return styledAttributes.getInt(0, 0);
	}

	public void setIconMarginTop(int marginTop)
	{
		LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
		// The margin is treated as dp and rounded to whole pixels, so a converted 7.5 becomes 8.
		layoutParams.topMargin = getMarginTopInPixels(marginTop);
		icon.setLayoutParams(layoutParams);
	}

	private int getMarginTopInPixels(int marginTop)
	{
		return Math.round(MetricConverter.convertDpToPixel(marginTop, context));
	}

	private String getTitleTextFromAttributes()
	{
		return styledAttributes.getString(1);
	}

	public void setTitle(String titleText)
	{
		title.setText(titleText);
	}

	public String getTitle()
	{
		return title.getText().toString();
	}
}
