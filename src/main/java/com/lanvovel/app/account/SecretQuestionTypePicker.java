/*
 * Lets the user pick one of three secret question types: each button stores its index, 0 to 2, in
 * the static Customer.TEMP_SECRET_QUESTION_ID and goes back, so the screen that opened this picker
 * reads the choice when it resumes.
 */
package com.lanvovel.app.account;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Customer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.layout_secret_question_type_picker)
public class SecretQuestionTypePicker
    extends BaseFragment
{

    @StringArrayRes
    String[] secretQuestions;

    @Override
    public void onResume() {
        setActionBarTitle(R.string.settings_registration_new_user_secret_question_title);
        hideBackActionBarButton();
        super.onResume();
    }

    @Click
    void firstSecretQuestionType() {
        goToRegistrationWithSelected(0);
    }

    @Click
    void secondSecretQuestionType() {
        goToRegistrationWithSelected(1);
    }

    @Click
    void thirdSecretQuestionType() {
        goToRegistrationWithSelected(2);
    }

    /**
     * Writes the static instead of returning a result, so the caller must read it after this
     * fragment is popped.
     */
    private void goToRegistrationWithSelected(int secretQuestionId)
    {
        Customer.TEMP_SECRET_QUESTION_ID = secretQuestionId;
        onPressBack();
    }
}
