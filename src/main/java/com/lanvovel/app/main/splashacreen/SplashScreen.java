/*
 * Shows the startup screen with the action bar and tabs hidden, runs its background request on
 * each resume, and on success decides where the user goes. Routing clears the back stack and
 * restores the action bar, then takes the first case that holds: add a first card, choose
 * registration, enter the password, or launch the tabbed app.
 */
package com.lanvovel.app.main.splashacreen;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lanvovel.app.account.ChoiceRegistration_;
import com.lanvovel.app.card.CardAuthentication_;
import com.lanvovel.app.settings.PasswordReceiver_;
import com.lanvovel.background.StartSplashScreenBackground;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.Password;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.soap.fragment.LoaderSoapFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.layout_splash_screen)
public class SplashScreen extends LoaderSoapFragment<Void, SuccessEnd> {

    public void onResume() {
        super.onResume();
        getMainActivity().getSupportActionBar().hide();
        getMainActivity().changeTabButtonsVisibility(View.GONE);
        // Runs on each resume, not only the first, so returning to this screen repeats the
        // request.
        startBackgroundRequest();
    }

    protected StartSplashScreenBackground onBackgroundCreate() {
        return new StartSplashScreenBackground(this);
    }

    public void onSoapSuccess(SuccessEnd result) {
        getMainActivity().clearStack();
        getMainActivity().getSupportActionBar().show();
        getMainActivity().adjustActionBar();
        // The order sets priority. With no cards the card screen opens even when password
        // protection is on, and the password is asked only after cards and user data exist.
        if (Cards.isEmpty()) start(CardAuthentication_.builder().isFirstCard(true).build());
        else if (CustomerCache.isUserDataEmpty(getMainActivity())) start(new ChoiceRegistration_());
        else if(Password.PROTECTION && !Password.AUTHENTICATE) authenticate();
        else getMainActivity().launchApp();
    }

    /**
     * The tabs are made INVISIBLE rather than GONE, so they keep their space while the password
     * screen runs in authentication mode.
     */
    public void authenticate() {
        getMainActivity().getSupportActionBar().hide();
        getMainActivity().changeTabButtonsVisibility(View.INVISIBLE);
        Fragment fragment = PasswordReceiver_.builder().authentication(true).build();
        start(fragment);
    }
}
