/*
 * Consumes every touch on the horizontal scroll by returning true, so the scroll view never gets
 * the events and cannot be dragged.
 */
package com.lanvovel.listeners.usercards;

import android.view.MotionEvent;
import android.view.View;

public class HorizontalScrollOnTouchDisableScrolling implements View.OnTouchListener {

	@Override
	public boolean onTouch(View view, MotionEvent mEvent) {
		return true;
	}
	
}
