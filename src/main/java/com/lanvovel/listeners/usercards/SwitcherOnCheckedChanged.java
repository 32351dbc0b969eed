/*
 * Reacts to the two payment switches on a user card. Any switch that becomes checked gets an
 * UncheckSwitcher posted to run 200 ms later. Checking the start-payment switch flips the card
 * with a listener that clears the position indicator, and swaps in a touch listener that blocks
 * horizontal scrolling. Checking the end-payment switch flips back, regenerates the indicator when
 * the flip ends, restores the scrolling listener and starts a balance update. Unchecked events
 * only store the button.
 */
package com.lanvovel.listeners.usercards;

import android.widget.CompoundButton;
import android.widget.ViewFlipper;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.burgerking.R;
import com.lanvovel.factories.AnimationFactory;
import com.lanvovel.runnable.UncheckSwitcher;

public class SwitcherOnCheckedChanged implements CompoundButton.OnCheckedChangeListener {

    private ViewFlipper viewFlipper = null;

    private UserCards fragment = null;

    private CompoundButton buttonView = null;

    public SwitcherOnCheckedChanged(ViewFlipper viewFlipper, UserCards fragment) {
        this.viewFlipper = viewFlipper;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This must run first, because resetButtonPosition and both isPayment checks read
        // this.buttonView.
        setButtonView(buttonView);
        if ( isChecked ) {
            resetButtonPosition();
        }

        if ( isPaymentStarted(isChecked) ) {
            flipCardAndClearPositionIndicator();
            blockHorizontalScrolling();
        } else if ( isPaymentEnded(isChecked) ) {
            flipCardAndGeneratePositionIndicator();
            releaseHorizontalScrolling();
            this.fragment.startBalanceUpdate();
        }
    }

    private void setButtonView(CompoundButton buttonView) {
        this.buttonView = buttonView;
    }

    private void flipCardAndClearPositionIndicator() {
        AnimationFactory.flipTransition(
                this.viewFlipper,
                AnimationFactory.FlipDirection.LEFT_RIGHT,
                new FlipperOnAnimationClearPositionIndicator(this.fragment)
        );
    }

    private void resetButtonPosition() {
        // The runnable is queued on the view's message queue and runs after 200 ms, not inside
        // this callback.
        buttonView.postDelayed(new UncheckSwitcher(this.buttonView), 200L);
    }

    private boolean isPaymentStarted(boolean isChecked) {
        return this.buttonView.getId() == R.id.cardFlipSwitcherStartPayment && isChecked;
    }

    private void blockHorizontalScrolling() {
        this.fragment.getHorizontalScroll().setOnTouchListener( new HorizontalScrollOnTouchDisableScrolling() );
    }

    private boolean isPaymentEnded(boolean isChecked) {
        return this.buttonView.getId() == R.id.cardFlipSwitcherEndPayment && isChecked;
    }

    private void flipCardAndGeneratePositionIndicator() {
        AnimationFactory.flipTransition(
                this.viewFlipper,
                AnimationFactory.FlipDirection.LEFT_RIGHT,
                new FlipperOnAnimationGeneratePositionIndicator(this.fragment)
        );
    }

    private void releaseHorizontalScrolling() {
        // A fresh enabling listener replaces the blocking one installed when the payment started.
        this.fragment.getHorizontalScroll().setOnTouchListener(new HorizontalScrollOnTouchEnableScrolling(this.fragment));
    }

}
