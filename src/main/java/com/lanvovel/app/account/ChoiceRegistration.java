/*
 * Entry screen that lets the user choose between signing in, which opens the Login fragment, and
 * registering, which opens the card list in REGISTRATION mode. The title and back button are set
 * on each resume, before the base class's onResume runs.
 */
package com.lanvovel.app.account;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.app.card.Cards_;
import com.lanvovel.burgerking.R;
import com.lanvovel.enums.CardListLauncher;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_choice_registration)
public class ChoiceRegistration extends BaseFragment {

    @StringRes
    String settingsRegistrationActionBarTitle;

    @Override
    public void onResume() {
        setActionBarTitle(settingsRegistrationActionBarTitle);
        showBackActionBarButton();
        super.onResume();
    }


    @Click
    void login() {
        start(new Login_());
    }


    @Click
    void registration() {
        start(Cards_.builder().cardListLauncher(CardListLauncher.REGISTRATION).build());
    }


}
