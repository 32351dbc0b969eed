package com.lanvovel.listeners.usercards;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.utils.CommonHelper;

public class GestureDetectorOnFling extends GestureDetector.SimpleOnGestureListener {
	
	UserCards fragmnet = null;
	
	public GestureDetectorOnFling(UserCards newFragmnet) {
		this.fragmnet = newFragmnet;
	}

    @Override
    public boolean onFling(final MotionEvent first, final MotionEvent second, final float velocityX, final float velocityY) {
        // Index of the page whose left edge is at or before the scroll. With width 1080 and
        // scrollX 1500, nPage is 1.
        int nPage = this.fragmnet.getHorizontalScroll().getScrollX() / CommonHelper.displayWidth;
        // Acts only when the view is more than 1px past a page edge. A rightward fling snaps back
        // to nPage, and any other fling goes to the next page.
        if (this.fragmnet.getHorizontalScroll().getScrollX() > CommonHelper.displayWidth * nPage + 1 && first != null && second != null) {
            if (first.getX() < second.getX()) {
                this.fragmnet.getHorizontalScroll().smoothScrollTo(CommonHelper.displayWidth * nPage, 0);
            } else {
                this.fragmnet.getHorizontalScroll().smoothScrollTo(CommonHelper.displayWidth * (nPage + 1), 0);
                nPage++;
            }
            // The card list is regenerated only when the page actually changes.
            if (nPage != this.fragmnet.getCurrentPage()) {
                this.fragmnet.setCurrentPage(nPage);
                this.fragmnet.generateCardInList();
            }
        }
        // Always consumes the fling.
        return true;
    }
}
