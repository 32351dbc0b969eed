/*
 * Animation listener bound to one UserCards fragment, which must be non-null when the end event
 * arrives.
 */
package com.lanvovel.listeners.usercards;

import android.view.animation.Animation;

import com.lanvovel.app.card.UserCards;

/**
 * Removes the card position indicator once the flip animation ends. Start and repeat events do
 * nothing.
 */
public class FlipperOnAnimationClearPositionIndicator implements Animation.AnimationListener {

    private UserCards fragment = null;

    public FlipperOnAnimationClearPositionIndicator(UserCards fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Animation callbacks come on the UI thread, so the fragment may change its views here
        // directly.
        this.fragment.clearPositionIndicatorContainer();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        return;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        return;
    }
}
