/*
 * Lets the UserCards horizontal scroll be dragged and snaps it to whole pages. Each event goes to
 * the fragment's gesture detector first. Only when that reports no handled event is a finger lift
 * turned into a snap, updating the current page and card list on a change.
 */
package com.lanvovel.listeners.usercards;

import android.view.MotionEvent;
import android.view.View;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.utils.CommonHelper;

public class HorizontalScrollOnTouchEnableScrolling implements View.OnTouchListener {
	
	UserCards fragment = null;
	
	public HorizontalScrollOnTouchEnableScrolling(UserCards newFragment) {
		fragment = newFragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
        boolean flingDetected = this.fragment.getGestureDetector().onTouchEvent(event);
        boolean consumed = true;
		if (!flingDetected) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
				int nPage = this.fragment.getHorizontalScroll().getScrollX() / CommonHelper.displayWidth;
				// Snaps to the nearer page edge. With a width of 1080, a scrollX of 1600 gives
				// nPage 1 and 1620 >= 1600, so the view returns to 1080; a scrollX of 1700 moves
				// on to 2160.
				if (CommonHelper.displayWidth * nPage + CommonHelper.displayWidth / 2 >= this.fragment.getHorizontalScroll().getScrollX()) {
					this.fragment.getHorizontalScroll().smoothScrollTo(CommonHelper.displayWidth * nPage, 0);
				} else {
					this.fragment.getHorizontalScroll().smoothScrollTo(CommonHelper.displayWidth * (nPage + 1), 0);
					nPage++;
				}
				if (nPage != this.fragment.getCurrentPage()) {
					this.fragment.setCurrentPage(nPage);
					this.fragment.generateCardInList();
				}
			} else {
                // Other actions return false, so the scroll view's own dragging still runs.
                consumed = false;
            }
		}
		
		return consumed;
	}

}
