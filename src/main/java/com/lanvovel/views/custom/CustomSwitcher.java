/*
 * Overrides the touch handling of a ToggleButton. By default it passes events to the base class.
 * After disableClick it stores the down position in downX and toggles on release only after a wide
 * enough horizontal slide.
 */
package com.lanvovel.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ToggleButton;

/**
 * Two-state switch. A tap toggles it until disableClick is called; from then on only a slide
 * across at least half its width does.
 */
public class CustomSwitcher extends ToggleButton
{
    private boolean clickDisabled = false;
    private float downX;

    public CustomSwitcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void disableClick()
    {
        clickDisabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!clickDisabled)
        {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) >= getWidth() / 2f)
        {
            // Direction does not matter: with a width of 200, a 100-pixel slide either way toggles
            // the switch, while 99 does not.
            toggle();
        }
        // Every event is consumed, so the base class sees none of them and cannot toggle on a tap.
        return true;
    }
}
