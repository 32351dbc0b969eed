/*
 * Edits the stored customer profile: onCreate decrypts the saved customer once, each onResume
 * hides the registration-only fields and fills the form, and the registration button checks the
 * fields in order before sending the updated customer as a background request. Birthday, gender,
 * job and secret question are chosen in picker fragments, and the static Customer.TEMP_* fields
 * carry those choices back, which this screen reads when it resumes. A failed check opens a
 * notification dialog whose button scrolls to the failing field. A successful reply closes the
 * progress dialog and leaves the screen.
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
import com.lanvovel.background.settings.UpdateCustomerBackground;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.dialogs.UpdateDialog;
import com.lanvovel.domain.Customer;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.helpers.PlastekSecretPhraseHelper;
import com.lanvovel.soap.fragment.LoaderSoapFragment;
import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.CommonHelper;
import com.lanvovel.utils.SecurePreferences;
import com.lanvovel.views.custom.ListRegistrationButton;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * Reuses the registration layout; update mode comes only from hiding views and relabelling the
 * submit button at run time.
 */
@EFragment(R.layout.layout_registration)
public class UpdateCustomer
    extends LoaderSoapFragment<InputCustomer, SuccessEnd>
    implements View.OnClickListener
{

    /**
     * Loaded once in onCreate and changed in place by registration before being sent; it is not
     * reloaded on resume.
     */
    private Customer customer;
    /**
     * False until the first fill, then true for the rest of this fragment instance.
     */
    private boolean formFilled;
    /**
     * Last validation message; onClick scrolls to fieldError only when this is non-empty, so each
     * failing branch must assign it, as showFormatNotification and the terms check do.
     */
    private String error;
    /**
     * View to scroll to and focus after the notification is dismissed.
     */
    private View fieldError;
    @ViewById
    EditText address;
    @ViewById
    CheckBox agreeTerms;
    @ViewById
    ListRegistrationButton birthday;
    @ViewById
    EditText cardNumber;
    @ViewById
    TextView cardNumberTitle;
    @ViewById
    EditText email;
    @ViewById
    EditText emailRepeat;
    @ViewById
    TextView emailTitleRepeat;
    @ViewById
    ListRegistrationButton gender;
    @ViewById
    ListRegistrationButton job;
    @ViewById
    EditText login;
    @ViewById
    TextView loginTitle;
    private NotificationDialog notificationDialog;
    @ViewById
    EditText name;
    @StringArrayRes
    String[] secretQuestions;
    @ViewById
    EditText password;
    @ViewById
    EditText passwordRepeat;
    @ViewById
    TextView passwordTitle;
    @ViewById
    TextView passwordTitleRepeat;
    @ViewById
    EditText phoneCode;
    @ViewById
    EditText phoneOperator;
    @ViewById
    EditText phoneUser;
    @ViewById
    Button registration;
    @ViewById
    ScrollView scrollView;
    @ViewById
    EditText secretAnswer;
    @ViewById
    ListRegistrationButton secretQuestion;
    @ViewById
    EditText surname;
    @ViewById(android.R.id.tabs)
    TabWidget tabWidget;
    /**
     * Created in onCreate, shown while the update request runs and dismissed in onSoapSuccess.
     */
    private UpdateDialog updateDialog;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        updateDialog = new UpdateDialog();
        loadCustomerData();
    }

    private void loadCustomerData()
    {
        // The customer is read from secure preferences as an encrypted string. If reading or
        // decryption throws, the exception is printed and the form starts from an empty customer.
        SecurePreferences securePreferences = new SecurePreferences(getMainActivity(), Customer.FILE_NAME, CustomerCache.CRYPTOGRAPHY_KEY, true);
        String textCustomer = securePreferences.getString(Customer.KEY);
        try
        {
            String decrypted = AESCrypto.decrypt(textCustomer);
            customer = new Customer(decrypted);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            customer = new Customer();
        }
    }

    public void onResume()
    {
        super.onResume();
        // Title, padding and back button are set again on each resume, because a picker such as
        // SecretQuestionTypePicker sets its own title and hides the back button.
        configureActionBarElements();
        // Fields are hidden before the form is filled, and both steps repeat on every resume,
        // including on return from a picker; the stored values fill the form only the first time.
        changeElementsToUpdateModeOn();
        fillElementsWithCustomerData();
    }

    private void configureActionBarElements()
    {
        setActionBarTitle(R.string.settings_registration_update_title);
        setActionBarTitlePaddingLeft(0);
        showBackActionBarButton();
    }

    /**
     * Hides the card number, login, both password rows and the repeat-email row and relabels the
     * submit button; registration() never checks the hidden fields.
     */
    private void changeElementsToUpdateModeOn()
    {
        registration.setText(R.string.settings_registration_update);
        cardNumber.setVisibility(View.GONE);
        cardNumberTitle.setVisibility(View.GONE);
        loginTitle.setVisibility(View.GONE);
        login.setVisibility(View.GONE);
        passwordTitle.setVisibility(View.GONE);
        password.setVisibility(View.GONE);
        passwordTitleRepeat.setVisibility(View.GONE);
        passwordRepeat.setVisibility(View.GONE);
        emailRepeat.setVisibility(View.GONE);
        emailTitleRepeat.setVisibility(View.GONE);
    }

    private void fillElementsWithCustomerData()
    {
        // Text fields and the secret question come from the stored customer when the screen
        // opens. Later resumes keep the user's edits, which the views restore, and show the
        // question picked since.
        boolean firstFill = !formFilled;
        formFilled = true;
        if(firstFill)
        {
            surname.setText(customer.getSurname());
            name.setText(customer.getName());
        }
        // A TEMP value is taken from the customer only while it is null, so a value set by a
        // picker survives the fill; as statics they keep their values beyond this screen.
        if(Customer.TEMP_BIRTHDAY == null)
            Customer.TEMP_BIRTHDAY = customer.getBirthday();
        birthday.setTitle(Customer.TEMP_BIRTHDAY);
        if(Customer.TEMP_GENDER == null)
            Customer.TEMP_GENDER = customer.getGenderDisplay();
        gender.setTitle(Customer.TEMP_GENDER);
        if(Customer.TEMP_PROFESSION == null)
            Customer.TEMP_PROFESSION = customer.getProfession();
        job.setTitle(Customer.TEMP_PROFESSION);
        if(firstFill)
        {
            address.setText(customer.getAddress());
            phoneCode.setText(customer.getPhoneCountryCode());
            phoneOperator.setText(customer.getPhoneOperatorCode());
            phoneUser.setText(customer.getPhoneUserCode());
        }
        try
        {
            // The activation code holds both the question index and the answer. If it cannot be
            // parsed, or the index is out of range for secretQuestions, the catch takes question 3
            // and puts the raw code in the answer field. The index shown is the one saved.
            PlastekSecretPhraseHelper plastekSecretPhraseHelper = new PlastekSecretPhraseHelper(customer.getActivationCode());
            if(firstFill)
            {
                Customer.TEMP_SECRET_QUESTION_ID = plastekSecretPhraseHelper.getQuestionId();
                secretAnswer.setText(plastekSecretPhraseHelper.getAnswer());
            }
            // Example: tapping the second button in SecretQuestionTypePicker sets the index to 1,
            // and on resume this line shows secretQuestions[1].
            secretQuestion.setTitle(secretQuestions[Customer.TEMP_SECRET_QUESTION_ID]);
        }
        catch(Exception e)
        {
            if(firstFill)
            {
                Customer.TEMP_SECRET_QUESTION_ID = 3;
                secretAnswer.setText(customer.getActivationCode());
            }
            secretQuestion.setTitle(secretQuestions[Customer.TEMP_SECRET_QUESTION_ID]);
        }
        if(firstFill)
            email.setText(customer.getEmail());
    }

    @Click
    void birthday()
    {
        start(new DatePicker_());
    }

    @Click
    void gender()
    {
        start(new GenderPicker_());
    }

    @Click
    void job()
    {
        start(new JobPicker_());
    }

    @Click
    void secretQuestion()
    {
        // The picker writes Customer.TEMP_SECRET_QUESTION_ID and pops back, and the next onResume
        // shows the matching question title.
        start(new SecretQuestionTypePicker_());
    }

    @Click
    void license()
    {
        String url = "http://rewards.example/terms/";
        // Opens the terms page through an ACTION_VIEW intent handled by whatever app the system
        // picks.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Click
    void registration()
    {
        // Checks run in form order and stop at the first failure, which is shown and remembered as
        // the field to scroll to; only when all pass is the customer updated and sent.
        error = "";
        // A non-null result is the error message for the field; each check passes the bounds
        // shown, and only email passes a regex.
        error = CommonHelper.validateMessage(getMainActivity(), surname, 1, 128, null);
        if(error != null)
        {
            showNotification(error);
            setErrorField(surname);
        } else
        {
            error = CommonHelper.validateMessage(getMainActivity(), name, 1, 128, null);
            if(error != null)
            {
                showNotification(error);
                setErrorField(name);
            } else
            if(isListButtonValueError(birthday.getTitle(), R.string.settings_registration_new_user_birthday_title))
            {
                showFormatNotification(R.string.settings_registration_new_user_birthday_title);
                setErrorField(birthday);
            } else
            {
                error = CommonHelper.validateMessage(getMainActivity(), address, 1, 128, null);
                if(error != null)
                {
                    showNotification(error);
                    setErrorField(address);
                } else
                {
                    // The phone parts show one shared phone error instead of the returned message,
                    // but error still holds that message, so onClick scrolls to the field.
                    error = CommonHelper.validateMessage(getActivity(), phoneCode, 1, 128, null);
                    if(error != null)
                    {
                        showNotification(R.string.phone_number_error);
                        setErrorField(phoneCode);
                    } else
                    {
                        // Lower bounds differ per part: 1 for the country code, 3 for the operator
                        // code and 7 for the user number.
                        error = CommonHelper.validateMessage(getActivity(), phoneOperator, 3, 128, null);
                        if(error != null)
                        {
                            showNotification(R.string.phone_number_error);
                            setErrorField(phoneOperator);
                        } else
                        {
                            error = CommonHelper.validateMessage(getActivity(), phoneUser, 7, 128, null);
                            if(error != null)
                            {
                                showNotification(R.string.phone_number_error);
                                setErrorField(phoneUser);
                            } else
                            if(isListButtonValueError(gender.getTitle(), R.string.settings_registration_new_user_sex_title))
                            {
                                showFormatNotification(R.string.settings_registration_new_user_sex_title);
                                setErrorField(gender);
                            } else
                            if(isListButtonValueError(job.getTitle(), R.string.settings_registration_new_user_job_title))
                            {
                                showFormatNotification(R.string.settings_registration_new_user_job_title);
                                setErrorField(job);
                            } else
                            if(isListButtonValueError(secretQuestion.getTitle(), R.string.settings_registration_new_user_secret_question_title))
                            {
                                showFormatNotification(R.string.settings_registration_new_user_secret_question_title);
                                setErrorField(secretQuestion);
                            } else
                            {
                                error = CommonHelper.validateMessage(getMainActivity(), secretAnswer, 1, 128, null);
                                if(error != null)
                                {
                                    showNotification(error);
                                    setErrorField(secretAnswer);
                                } else
                                {
                                    // The email must match a lowercase pattern with dot-separated
                                    // domain labels ending in one of the listed domain names or
                                    // any two letters.
                                    error = CommonHelper.validateMessage(getMainActivity(), email, 1, 128, "^[-a-z0-9!#$%&'*+/=?^_`{|}~]+(?:\\.[-a-z0-9!#$%&'*+/=?^_`{|}~]+)*@(?:[a-z0-9]([-a-z0-9]{0,61}[a-z0-9])?\\.)*(?:aero|arpa|asia|biz|cat|com|coop|edu|gov|info|int|jobs|mil|mobi|museum|name|net|org|pro|tel|travel|[a-z][a-z])$");
                                    if(error != null)
                                    {
                                        showNotification(error);
                                        setErrorField(email);
                                    } else
                                    if(!agreeTerms.isChecked())
                                    {
                                        setErrorField(agreeTerms);
                                        showNotification(error = getString(R.string.settings_registration_not_agree_the_terms));
                                    } else
                                    {
                                        // Values are copied into the loaded customer only after
                                        // every check passes; list values come from the TEMP
                                        // statics, not from the button titles.
                                        customer.setSurname(getTrimText(surname));
                                        customer.setName(getTrimText(name));
                                        customer.setBirthday(Customer.TEMP_BIRTHDAY);
                                        customer.setAddress(getTrimText(address));
                                        customer.setGender(Customer.TEMP_GENDER);
                                        // Parts are joined in order with getText rather than
                                        // getTrimText, e.g. 7, 495 and 1234567 become 74951234567.
                                        customer.setPhone(getText(phoneCode) + getText(phoneOperator) + getText(phoneUser));
                                        customer.setProfession(Customer.TEMP_PROFESSION);
                                        // The question index and trimmed answer are packed into
                                        // one activation code, which fillElementsWithCustomerData
                                        // later reads back through PlastekSecretPhraseHelper.
                                        String secretPhrase = PlastekSecretPhraseHelper.plastekSecretPhraseCreator(getString(R.string.settings_registration_new_user_secret_phrase), Customer.TEMP_SECRET_QUESTION_ID, getTrimText(secretAnswer));
                                        customer.setActivationCode(secretPhrase);
                                        customer.setEmail(getTrimText(email));
                                        // The progress dialog is shown before the request starts
                                        // and stays up until onSoapSuccess dismisses it.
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

    /**
     * True when the title is empty or still equals the placeholder label, e.g. a gender button
     * still showing its sex title string means nothing was picked.
     */
    private boolean isListButtonValueError(String value, int defaultValueId)
    {
        return TextUtils.isEmpty(value) || value.equals(getString(defaultValueId));
    }

    public void setErrorField(View fieldError)
    {
        this.fieldError = fieldError;
    }

    private void showNotification(int notificationId)
    {
        String notification = getString(notificationId);
        showNotification(notification);
    }

    private void showFormatNotification(int notificationId)
    {
        // Assigns error so onClick scrolls; the message is the list-button template with the
        // field's title put into it.
        showNotification(error = String.format(getString(R.string.settings_registration_list_button_error), getString(notificationId)));
    }

    private void showNotification(String notification)
    {
        // A new dialog is made for each message, with this fragment as its listener, so onClick
        // dismisses the latest one.
        notificationDialog = new NotificationDialog();
        notificationDialog.setOnClickListener(this);
        notificationDialog.setNotification(notification);
        notificationDialog.show(getFragmentManager(), "LoginNotificationDialog");
    }

    /**
     * Dismisses the current notification and moves to the failing field; an empty or null error
     * skips the scroll.
     */
    public void onClick(View v)
    {
        notificationDialog.dismiss();
        if(!TextUtils.isEmpty(error))
            goToErrorField(fieldError);
    }

    private void goToErrorField(View view)
    {
        // Scrolls so the view's top offset becomes the scroll position, then gives the view focus.
        scrollView.scrollTo(0, view.getTop());
        view.requestFocus();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        // Scroll offsets are saved under sViewX and sViewY and read back in
        // restoreScrollViewPosition.
        outState.putInt("sViewX", scrollView.getScrollX());
        outState.putInt("sViewY", scrollView.getScrollY());
        super.onSaveInstanceState(outState);
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Null on a first creation, so only a recreated fragment restores the scroll offset.
        if(savedInstanceState != null)
            restoreScrollViewPosition(savedInstanceState);
    }

    private void restoreScrollViewPosition(Bundle savedInstanceState)
    {
        // A missing key reads as 0, which is the top-left position.
        final int scrollViewX = savedInstanceState.getInt("sViewX");
        final int scrollViewY = savedInstanceState.getInt("sViewY");
        // Delay so the restored layout is measured before scrolling
        scrollView.postDelayed(new Runnable() {

            public void run()
            {
                scrollView.scrollTo(scrollViewX, scrollViewY);
            }
        }, 500L);
    }

    /**
     * Supplies the background worker that startBackgroundRequest uses for the request; it is given
     * this fragment.
     */
    protected UpdateCustomerBackground onBackgroundCreate()
    {
        return new UpdateCustomerBackground(this);
    }

    /**
     * On success the progress dialog closes and the screen goes back; the TEMP statics are not
     * cleared here.
     */
    public void onSoapSuccess(SuccessEnd result)
    {
        updateDialog.dismiss();
        onPressBack();
    }
}
