/*
 * Sign-in screen that checks the login and password fields, wraps them in a Customer and sends
 * them through the LogCustomer background task. Validation stops at the first failing field and
 * shows its message in a NotificationDialog, which this fragment dismisses when the dialog reports
 * a click. On success the back stack is cleared, the main app is launched and a success notice is
 * shown.
 */
package com.lanvovel.app.account;

import android.view.View;
import android.widget.TextView;

import com.lanvovel.background.customer.InputCustomer;
import com.lanvovel.background.settings.LogCustomer;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.domain.Customer;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.soap.fragment.LoaderSoapFragment;
import com.lanvovel.utils.CommonHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_login)
public class Login extends LoaderSoapFragment<InputCustomer, SuccessEnd> implements View.OnClickListener {

    @ViewById
    TextView login, password;

    @StringRes
    String settingsRegistrationLoginButton;

    private Customer customer;
    private String error;
    private NotificationDialog notificationDialog;


    @Override
    public void onResume() {
        setActionBarTitle(settingsRegistrationLoginButton);
        showBackActionBarButton();
        super.onResume();
    }


    @Click
    void remindPassword() {
        start(new SendLetter_());
    }

    @Click
    void sendLoginData() {
        // validateMessage returns an error text, or null when the field passes with bounds 6 and
        // 128; the password is only checked once the login passes.
        error = CommonHelper.validateMessage(getMainActivity(), login, 6, 128, null);
        if (error != null) {
            showNotification(error);
        } else {
            error = CommonHelper.validateMessage(getMainActivity(), password, 6, 128, null);
            if (error != null) {
                showNotification(error);
            } else {
                // Values are trimmed before they go into the Customer.
                String loginParam = login.getText().toString().trim();
                String passwordParam = password.getText().toString().trim();

                customer = new Customer();
                customer.setLogin(loginParam);
                customer.setPassword(passwordParam);

                startBackgroundRequest(new InputCustomer(customer));
            }
        }
    }


    private void showNotification(String error) {
        notificationDialog = new NotificationDialog();
        notificationDialog.setOnClickListener(this);
        notificationDialog.setNotification(error);
        notificationDialog.show(getFragmentManager(), "LoginNotificationDialog");
    }


    @Override
    public void onClick(View v) {
        // Dismisses whichever dialog was shown last, since each showNotification replaces the
        // field.
        notificationDialog.dismiss();
    }


    @Override
    protected LogCustomer onBackgroundCreate() {
        return new LogCustomer(this);
    }



    @Override
    public void onSoapSuccess(SuccessEnd result) {
        // Clears the back stack before launching the app, then shows the success message as a
        // dialog.
        getMainActivity().clearStack();
        getMainActivity().launchApp();
        showNotification(getResources().getString(R.string.settings_login_success));
    }

}
