/*
 * Registration form that validates a card-linked customer profile field by field and, when every
 * check passes, sends it through RegistrationBackground. Birthday, gender, job and secret question
 * open separate picker screens, and onResume copies Customer's static TEMP_ values into the list
 * buttons each time the form comes back. A failed check shows a NotificationDialog and remembers
 * its view; dismissing the dialog scrolls to and focuses that view. On success the back stack is
 * cleared and Login opens; on failure the progress dialog closes.
 */
package com.lanvovel.app.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanvovel.background.customer.InputCustomer;
import com.lanvovel.background.settings.RegistrationBackground;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.dialogs.UpdateDialog;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.Customer;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.helpers.PlastekSecretPhraseHelper;
import com.lanvovel.soap.fragment.LoaderSoapFragment;
import com.lanvovel.utils.CommonHelper;
import com.lanvovel.views.custom.ListRegistrationButton;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.layout_registration)
public class RegistrationCustomer extends LoaderSoapFragment<InputCustomer, SuccessEnd> implements View.OnClickListener {

    /**
     * Free-text inputs; the phone number comes from three separate fields joined at submission.
     */
    @ViewById
    EditText cardNumber, login, password, passwordRepeat, email, emailRepeat, surname, name, address, phoneCode, phoneOperator, phoneUser, secretAnswer;

    @ViewById(android.R.id.tabs)
    TabWidget tabWidget;

    @ViewById
    Button registration;

    @ViewById
    CheckBox agreeTerms;

    @ViewById
    TextView cardNumberTitle, loginTitle, passwordTitle, passwordTitleRepeat, emailTitleRepeat;

    @ViewById
    ListRegistrationButton birthday, gender, job, secretQuestion;

    @ViewById
    ScrollView scrollView;

    /**
     * Id of the card chosen earlier; its split number fills cardNumber and its number and PIN are
     * sent, so Cards.getById must find it.
     */
    @FragmentArg
    int cardId;

    /**
     * Indexed directly by Customer.TEMP_SECRET_QUESTION_ID, which must stay within the array.
     */
    @StringArrayRes
    String[] secretQuestions;

    /**
     * Message of the last failed check, or null once the email check passes; onClick scrolls to
     * fieldError only when it is non-empty.
     */
    private String error;
    private Customer customer;
    private NotificationDialog notificationDialog;
    private UpdateDialog updateDialog;
    /**
     * View to scroll to and focus once the error dialog is dismissed.
     */
    private View fieldError;

    @Override
    public void onResume() {
        super.onResume();
        // A new progress dialog is made on each resume; registration shows it and both SOAP
        // callbacks dismiss that same instance.
        updateDialog = new UpdateDialog();
        configureActionBarElements();
        // Refilled on every resume so values picked on the picker screens appear when the form
        // comes back.
        fillElementsWithDefaultData();
    }


    private void configureActionBarElements() {
        setActionBarTitle(R.string.settings_registration_registration_button);
        setActionBarTitlePaddingLeft(40);
        showBackActionBarButton();
    }


    private void fillElementsWithDefaultData() {
        cardNumber.setText(Cards.getById(cardId).getSplitNumber());
        // Null shared values fall back to the prompt text, which validation treats as nothing
        // chosen.
        if (Customer.TEMP_BIRTHDAY == null)
            birthday.setTitle(R.string.settings_registration_new_user_birthday_title);
        else
            birthday.setTitle(Customer.TEMP_BIRTHDAY);
        if (Customer.TEMP_GENDER == null)
            gender.setTitle(R.string.settings_registration_new_user_sex_title);
        else
            gender.setTitle(Customer.TEMP_GENDER);
        if (Customer.TEMP_PROFESSION == null)
            job.setTitle(R.string.settings_registration_new_user_job_title);
        else
            job.setTitle(Customer.TEMP_PROFESSION);
        secretQuestion.setTitle(secretQuestions[Customer.TEMP_SECRET_QUESTION_ID]);
    }

    /**
     * The birthday, gender and job pickers write a Customer static field and go back, and onResume
     * then shows the new value.
     */
    @Click
    void birthday() {
        start(new DatePicker_());
    }

    @Click
    void gender() {
        start(new GenderPicker_());
    }

    @Click void job() {
        start(new JobPicker_());
    }

    @Click void secretQuestion() {
        start(new SecretQuestionTypePicker_());
    }

    /**
     * Opens the terms page in whatever app handles ACTION_VIEW for the link.
     */
    @Click void license() {
        String url = "http://loyalty-card.example/terms/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: login, password, password repeat,
     * surname, name, birthday, address, the three phone parts, gender, job, secret question,
     * secret answer, email, email repeat and the terms box. Each failure shows a dialog and
     * records the field; only when all pass is the customer built and sent.
     */
    @Click
    void registration() {
        error = "";

        error = CommonHelper.validateMessage(getMainActivity(), login, 6, 128, null);
        if (error != null) {
            showNotification(error);
            setErrorField(login);
        } else {
            error = CommonHelper.validateMessage(getMainActivity(), password, 6, 128, null);
            if (error != null) {
                showNotification(error);
                setErrorField(password);
            } else {
                // Both password fields are compared exactly as getText returns them; any
                // difference, including case, fails.
                if (!getText(password).equals(getText(passwordRepeat))) {
                    error = getString(R.string.registration_edit_text_password_repeat_error);
                    showNotification(error);
                    setErrorField(passwordRepeat);
                } else {
                    error = CommonHelper.validateMessage(getMainActivity(), surname, 1, 128, null);
                    if (error != null) {
                        showNotification(error);
                        setErrorField(surname);
                    } else {
                        error = CommonHelper.validateMessage(getMainActivity(), name, 1, 128, null);
                        if (error != null) {
                            showNotification(error);
                            setErrorField(name);
                        } else {
                            // List buttons have no typed text to validate, so their title is
                            // checked against the prompt they start with.
                            if (isListButtonValueError(birthday.getTitle(), R.string.settings_registration_new_user_birthday_title)){
                                showFormatNotification(R.string.settings_registration_new_user_birthday_title);
                                setErrorField(birthday);
                            } else {
                                error = CommonHelper.validateMessage(getMainActivity(), address, 1, 128, null);
                                if (error != null) {
                                    showNotification(error);
                                    setErrorField(address);
                                } else {
                                    // The phone parts show one shared phone message, but error
                                    // still holds the validator's text, so dismissing the dialog
                                    // still scrolls to the part.
                                    error = CommonHelper.validateMessage(getActivity(), phoneCode, 1, 128, null);
                                    if (error != null) {
                                        showNotification(R.string.phone_number_error);
                                        setErrorField(phoneCode);
                                    } else {
                                        // Bounds differ per part: 1, 3 and 7 as the lower value,
                                        // 128 as the upper.
                                        error = CommonHelper.validateMessage(getActivity(), phoneOperator, 3, 128, null);
                                        if (error != null) {
                                            showNotification(R.string.phone_number_error);
                                            setErrorField(phoneOperator);
                                        } else {
                                            error = CommonHelper.validateMessage(getActivity(), phoneUser, 7, 128, null);
                                            if (error != null) {
                                                showNotification(R.string.phone_number_error);
                                                setErrorField(phoneUser);
                                            } else {
                                                if (isListButtonValueError(gender.getTitle(), R.string.settings_registration_new_user_sex_title)) {
                                                    showFormatNotification(R.string.settings_registration_new_user_sex_title);
                                                    setErrorField(gender);
                                                } else {
                                                    if (isListButtonValueError(job.getTitle(), R.string.settings_registration_new_user_job_title)) {
                                                        showFormatNotification(R.string.settings_registration_new_user_job_title);
                                                        setErrorField(job);
                                                    } else {
                                                        if (isListButtonValueError(secretQuestion.getTitle(), R.string.settings_registration_new_user_secret_question_title)) {
                                                            showFormatNotification(R.string.settings_registration_new_user_secret_question_title);
                                                            setErrorField(secretQuestion);
                                                        } else {
                                                            error = CommonHelper.validateMessage(getMainActivity(), secretAnswer, 1, 128, null);
                                                            if (error != null) {
                                                                showNotification(error);
                                                                setErrorField(secretAnswer);
                                                            } else {
                                                                // The fifth argument is a pattern the email must
                                                                // match, on top of the 1 to 128 bounds.
                                                                error = CommonHelper.validateMessage(getMainActivity(), email, 1, 128, "^[-a-z0-9!#$%&'*+/=?^_`{|}~]+(?:\\.[-a-z0-9!#$%&'*+/=?^_`{|}~]+)*@(?:[a-z0-9]([-a-z0-9]{0,61}[a-z0-9])?\\.)*(?:aero|arpa|asia|biz|cat|com|coop|edu|gov|info|int|jobs|mil|mobi|museum|name|net|org|pro|tel|travel|[a-z][a-z])$");
                                                                if (error != null) {
                                                                    showNotification(error);
                                                                    setErrorField(email);
                                                                } else {
                                                                    if (!getText(email).equals(getText(emailRepeat))) {
                                                                        error = getString(R.string.registration_edit_text_email_repeat_error);
                                                                        showNotification(error);
                                                                        setErrorField(emailRepeat);
                                                                    } else {
                                                                        customer = new Customer();
                                                                        // The terms check assigns error inside the call, so
                                                                        // dismissing the dialog scrolls to the checkbox.
                                                                        if (!agreeTerms.isChecked()) {
                                                                            setErrorField(agreeTerms);
                                                                            showNotification(error = getString(R.string.settings_registration_not_agree_the_terms));
                                                                        } else {
                                                                            customer.setLogin(getTrimText(login));
                                                                            customer.setPassword(getTrimText(password));
                                                                            // Card number and PIN come from the stored card, not
                                                                            // from the cardNumber field, which only displays it.
                                                                            String selectedCardNumber = Cards.getById(cardId).getNumber();
                                                                            String selectedCardPinCode = Cards.getById(cardId).getPin();
                                                                            customer.setCardNumber(selectedCardNumber);
                                                                            customer.setCardPinCode(selectedCardPinCode);
                                                                            customer.setSurname(getTrimText(surname));
                                                                            customer.setName(getTrimText(name));
                                                                            // Birthday, gender and profession are sent as the
                                                                            // shared picker values, not the button titles that
                                                                            // validation checked.
                                                                            customer.setBirthday(Customer.TEMP_BIRTHDAY);
                                                                            customer.setAddress(getTrimText(address));
                                                                            customer.setGender(Customer.TEMP_GENDER);
                                                                            // Phone parts are joined untrimmed with no
                                                                            // separator, e.g. "7", "123" and "4567890" give
                                                                            // "71234567890".
                                                                            customer.setPhone(getText(phoneCode) + getText(phoneOperator) + getText(phoneUser));
                                                                            customer.setProfession(Customer.TEMP_PROFESSION);
                                                                            // The secret answer is combined with the question
                                                                            // index into a phrase that is sent as the activation
                                                                            // code.
                                                                            String plastekSecretPhrase = PlastekSecretPhraseHelper.plastekSecretPhraseCreator(getString(R.string.settings_registration_new_user_secret_phrase), Customer.TEMP_SECRET_QUESTION_ID, getTrimText(secretAnswer));
                                                                            customer.setActivationCode(plastekSecretPhrase);
                                                                            customer.setEmail(getTrimText(email));
                                                                            // The progress dialog is shown before the request
                                                                            // starts and closed in onSoapSuccess or onSoapFail.
                                                                            updateDialog.show(getFragmentManager(), updateDialog.getClass().getName());
                                                                            startBackgroundRequest(new InputCustomer(customer));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * True when a list button still has no usable title: null, empty, or exactly the prompt string
     * it starts with.
     */
    private boolean isListButtonValueError(String fieldValue, int errorValue){
        return fieldValue == null || fieldValue.equals("") || fieldValue.equals(getString(errorValue));
    }


    /**
     * Only records the view; the scroll happens later in onClick.
     */
    public void setErrorField(View view) {
        this.fieldError = view;
    }


    private void showNotification(int messageId) {
        String message = getString(messageId);
        showNotification(message);
    }

    /**
     * Inserts the field's prompt into the list-button error template and stores it in error, so
     * dismissing scrolls to the field.
     */
    private void showFormatNotification(int messageId) {
        error = String.format(getString(R.string.settings_registration_list_button_error), getString(messageId));
        showNotification(error);
    }

    /**
     * Each call replaces notificationDialog, so onClick dismisses only the most recent one.
     */
    private void showNotification(String error) {
        notificationDialog = new NotificationDialog();
        notificationDialog.setOnClickListener(this);
        notificationDialog.setNotification(error);
        notificationDialog.show(getFragmentManager(), "LoginNotificationDialog");
    }


    @Override
    public void onClick(View v) {
        notificationDialog.dismiss();
        // After a successful registration error is null, since the email validation was the last
        // check to assign it, so the success notice dismisses without scrolling.
        if (!TextUtils.isEmpty(error))
            goToErrorField(fieldError);
    }


    /**
     * Scrolls so the view's top offset within its parent sits at the top, then moves focus to it.
     */
    private void goToErrorField(View view) {
        scrollView.scrollTo(0, view.getTop());
        view.requestFocus();
    }


    /**
     * Scroll offsets are saved under sViewX and sViewY and read back by restoreScrollViewPosition.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("sViewX", scrollView.getScrollX());
        outState.putInt("sViewY", scrollView.getScrollY());
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has a Bundle to restore from.
        if (savedInstanceState != null)
            restoreScrollViewPosition(savedInstanceState);
    }


    private void restoreScrollViewPosition(Bundle savedInstanceState) {
        final int scrollViewX = savedInstanceState.getInt("sViewX");
        final int scrollViewY = savedInstanceState.getInt("sViewY");
        // The scroll waits 500 ms for layout; ScrollView clamps scrollTo to its child's size, so
        // an earlier call would land at the top.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(scrollViewX, scrollViewY);
            }
        }, 500);
    }


    @Override
    protected RegistrationBackground onBackgroundCreate() {
        // Supplies the task that submits the InputCustomer built by registration.
        return new RegistrationBackground(this);
    }


    @Override
    public void onSoapSuccess(SuccessEnd result) {
        updateDialog.dismiss();
        // The stack is cleared before Login opens, then the success message is shown over it.
        getMainActivity().clearStack();
        getMainActivity().start(new Login_());
        showNotification(R.string.registration_success);
    }


    @Override
    public void onSoapFail(String error) {
        // Keeps the base handling of the failure and closes the progress dialog shown at
        // submission.
        super.onSoapFail(error);
        updateDialog.dismiss();
    }
}
