/*
 * Touch listener for a card switch that stops the UserCards horizontal scroll and its ancestors
 * from intercepting the gesture. It returns false, so the switch still handles the touch itself.
 */
package com.lanvovel.listeners.usercards;

import android.view.MotionEvent;
import android.view.View;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.abstracts.BaseFragmentListener;
import com.lanvovel.app.card.UserCards;

public class SwitcherOnTouch extends BaseFragmentListener implements View.OnTouchListener {

    public SwitcherOnTouch(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        disallowInterceptTouchEventInHorizontalScroll();

        return false;
    }

    private void disallowInterceptTouchEventInHorizontalScroll() {
        getCastedFragment().getHorizontalScroll().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected UserCards getCastedFragment() {
        // The fragment held by the base listener must be a UserCards, or this cast throws
        // ClassCastException.
        return (UserCards)getUncastedFragment();
    }

}
