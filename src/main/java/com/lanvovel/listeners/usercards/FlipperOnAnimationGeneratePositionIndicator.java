/*
 * Animation listener that asks the UserCards fragment to rebuild its card position indicator once
 * the flip animation ends; start and repeat events are ignored.
 */
package com.lanvovel.listeners.usercards;

import android.view.animation.Animation;

import com.lanvovel.app.card.UserCards;

public class FlipperOnAnimationGeneratePositionIndicator implements Animation.AnimationListener {

    private UserCards fragment = null;

	public FlipperOnAnimationGeneratePositionIndicator(UserCards fragment) {
        this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        this.fragment.generateCardPositionIndicator();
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
