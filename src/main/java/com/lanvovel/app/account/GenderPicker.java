/*
 * Gender picker whose two buttons each store their localized label in the shared static
 * Customer.TEMP_GENDER and return to the previous screen, where the registration form shows that
 * label and checks it against its prompt text.
 */
package com.lanvovel.app.account;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Customer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.layout_gender_picker)
public class GenderPicker extends BaseFragment {

    @Override
    public void onResume() {
        setActionBarTitle(R.string.settings_registration_new_user_sex_title);
        hideBackActionBarButton();
        super.onResume();
    }

    @Click
    void man() {
        Customer.TEMP_GENDER = getString(R.string.settings_registration_gender_picker_man);
        onPressBack();
    }

    @Click
    void woman() {
        Customer.TEMP_GENDER = getString(R.string.settings_registration_gender_picker_woman);
        onPressBack();
    }

}
