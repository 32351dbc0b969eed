/*
 * Both halves of the flip start together when showNext runs. The incoming half waits out the first
 * one through its start offset, so the two sides never show at once and the whole turn lasts 500
 * ms.
 */
package com.lanvovel.factories;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ViewFlipper;

/**
 * Card flip for a ViewFlipper: the shown side narrows to its vertical middle line, then the other
 * side widens from it.
 */
public class AnimationFactory {

    /**
     * This is the length of each half; the full flip takes twice as long.
     */
    private static final long HALF_FLIP_DURATION = 250;

    /**
     * LEFT_RIGHT turns the card about its vertical axis, the only way the cards turn.
     */
    public enum FlipDirection {
        LEFT_RIGHT
    }

    /**
     * Shows the flipper's next child with a flip in the given direction; the listener hears the
     * second half, so its onAnimationEnd comes when the flip is over.
     */
    public static void flipTransition(ViewFlipper viewFlipper, FlipDirection direction, Animation.AnimationListener listener) {
        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(HALF_FLIP_DURATION);
        // The card accelerates into the edge-on moment and decelerates as the new side opens, so
        // the motion looks continuous at the midpoint.
        out.setInterpolator(new AccelerateInterpolator());

        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(HALF_FLIP_DURATION);
        in.setStartOffset(HALF_FLIP_DURATION);
        in.setInterpolator(new DecelerateInterpolator());
        in.setAnimationListener(listener);

        viewFlipper.setOutAnimation(out);
        viewFlipper.setInAnimation(in);
        // The animations must be set before showNext, which applies them to the child that leaves
        // and the one that arrives.
        viewFlipper.showNext();
    }
}
