/*
 * Loading screen that fetches the payment log for the card given by cardId through a LogUpdater,
 * shows its progress text, and then swaps itself for Logs. Success and failure both open Logs;
 * failure first shows the error.
 */
package com.lanvovel.app.payments;

import android.view.View;
import android.widget.TextView;

import com.lanvovel.background.LogUpdater;
import com.lanvovel.background.card.InputCard;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.soap.fragment.LoaderSoapFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_background_splash_screen)
public class SplashScreenLogs extends LoaderSoapFragment<InputCard, SuccessEnd> {
    @FragmentArg int cardId;

    @ViewById TextView status;

    @Override public void onResume() {
        super.onResume();
        getMainActivity().getBackActionBarButton().setVisibility(View.INVISIBLE);
        // The card is looked up by cardId and wrapped as the updater's InputCard.
        startBackgroundRequest(new InputCard(Cards.getById(cardId)));
        setActionBarTitle(R.string.payments_action_bar_title);
    }

    @Override protected LogUpdater onBackgroundCreate() {
        return new LogUpdater(this);
    }

    /**
     * Logs is started without cardId and reads only the cache. This splash is popped first, so
     * back from the list returns to the card list, not to a new load.
     */
    @Override public void onSoapSuccess(SuccessEnd result) {
        Logs_ fragment = new Logs_();
        onPressBack();
        start(fragment);
    }

    @Override public void onSoapFail(String errorMessage) {
        // Even on failure, Logs opens on whatever the cache holds, after this splash is popped.
        showMessage(errorMessage);
        onPressBack();
        start(new Logs_());
    }

    @Override public void onSoapUpdate(Integer... statusArgs) {
        // statusArgs[0] must be a string resource id; a second value, such as a count of 12, is
        // appended after the dots as "12".
        status.setText(getString(statusArgs[0]));
        String dots = getString(R.string.cache_background_dots);
        status.append(dots);
        if(statusArgs.length > 1) {
            String amount = String.valueOf(statusArgs[1]);
            status.append(amount);
        }
    }
}
