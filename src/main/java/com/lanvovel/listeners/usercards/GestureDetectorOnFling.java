/*
 * Finishes a fling on the UserCards horizontal scroll by snapping onto a whole page. It records
 * the page and regenerates the card list only when the page changed.
 */
package com.lanvovel.listeners.usercards;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.utils.CommonHelper;

public class GestureDetectorOnFling extends GestureDetector.SimpleOnGestureListener {
	
	UserCards fragment = null;
	
	public GestureDetectorOnFling(UserCards newFragment) {
		this.fragment = newFragment;
	}

    @Override
    public boolean onFling(final MotionEvent first, final MotionEvent second, final float velocityX, final float velocityY) {
        // Integer division gives the page at or left of the offset. With a width of 1080 and a
        // scrollX of 1500, nPage is 1 and the offset is past 1081. A leftward fling, where the
        // first x is greater than the second, then snaps to 2160 and makes nPage 2; a rightward
        // one snaps back to 1080.
        int nPage = this.fragment.getHorizontalScroll().getScrollX() / CommonHelper.displayWidth;
        if (this.fragment.getHorizontalScroll().getScrollX() > CommonHelper.displayWidth * nPage + 1 && first != null && second != null) {
            if (first.getX() < second.getX()) {
                this.fragment.getHorizontalScroll().smoothScrollTo(CommonHelper.displayWidth * nPage, 0);
            } else {
                this.fragment.getHorizontalScroll().smoothScrollTo(CommonHelper.displayWidth * (nPage + 1), 0);
                nPage++;
            }
            if (nPage != this.fragment.getCurrentPage()) {
                this.fragment.setCurrentPage(nPage);
                this.fragment.generateCardInList();
            }
        }
        // True is returned even when nothing scrolled, for example within one pixel of a page
        // edge.
        return true;
    }
}
