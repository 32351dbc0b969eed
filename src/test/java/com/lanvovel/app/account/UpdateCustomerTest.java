/*
 * Tests the edit-profile form UpdateCustomer, which opens from the Settings tab. seed() stores
 * card 100000000001 and caches a full customer before each test, so the form has values to
 * prefill. openForm() launches the app, waits out the splash, taps the fifth tab and then the
 * Settings button, and keeps the form in the form field. Changes are checked both in CustomerCache
 * and on the server by sending a CustomerLog for the cached customer, and a refused change is
 * shown to leave no UpdateDialog and the cached phone untouched.
 */
package com.lanvovel.app.account;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TabWidget;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.coupons.SplashScreenCoupons;
import com.lanvovel.app.settings.Settings;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.Customer;
import com.lanvovel.dialogs.UpdateDialog;
import com.lanvovel.soap.messages.CustomerLog;
import com.lanvovel.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Edit profile: the form shows the cached customer, a change reaches the server and the
 * cache; a too-short phone number is refused.
 */
public class UpdateCustomerTest extends AppTestBase {

    /**
     * Set by openForm() or formOpensWithoutStoredCustomer(); the tests read its views directly.
     */
    private UpdateCustomer form;

    /** Customer 1 of the stand-in server, cached as a login caches it, and his card. */
    @Before
    public void seed() {
        Context context = RuntimeEnvironment.getApplication();
        storeCard("100000000001", "111111");
        // Empties the in-memory card list so the splash loads the card from storage.
        Cards.clear();
        Customer customer = fullCustomer();
        // Caching the customer before launch sends the app to the tabs instead of
        // ChoiceRegistration.
        CustomerCache.save(customer, context);
    }

    @Test
    public void changedProfileReachesServerAndCache() {
        openForm();
        assertEquals("Иванов", form.surname.getText().toString());
        assertEquals("Иван", form.name.getText().toString());
        assertEquals("ул. Тверская 7 кв. 12", form.address.getText().toString());
        // The cached phone is split across three fields; seven digits remain for phoneUser after
        // the country code "7" and the operator "916".
        assertEquals("7 916 1234567", form.phoneCode.getText() + " " + form.phoneOperator.getText() + " " + form.phoneUser.getText());
        assertEquals("ivanov@example.com", form.email.getText().toString());
        assertEquals("Инженер", form.job.getTitle());
        assertEquals("Барсик", form.secretAnswer.getText().toString());

        form.surname.setText("Петров");
        form.address.setText("ул. Арбат 20");
        // A picker in between keeps the edits.
        form.job.performClick();
        // Picking row 0 of the job list returns to the same form instance, so the surname and
        // address typed above must survive the round trip.
        ListView jobs = (ListView) waitFor(JobPicker_.class).getView().findViewById(R.id.jobs);
        jobs.performItemClick(jobs.getAdapter().getView(0, null, jobs), 0, 0);
        waitFor(UpdateCustomer.class);
        assertEquals("Петров", form.surname.getText().toString());
        assertEquals("Студент", form.job.getTitle());
        // The terms box must be ticked for the send to go ahead.
        form.agreeTerms.performClick();
        form.registration.performClick();
        // A successful update returns to Settings.
        waitFor(Settings.class);

        // Reads the customer back from the server, which proves the change was sent and not only
        // cached.
        SoapObject login = (SoapObject) new CustomerLog(CustomerCache.getCustomer(activity)).send();
        assertEquals("Петров", login.getPropertyAsString("lastName"));
        assertEquals("ул. Арбат 20", login.getPropertyAsString("address"));
        // The birthday is still the seeded one, in the server's date-time form.
        assertEquals("1985-04-12 00:00:00", login.getPropertyAsString("dob"));
        assertEquals("Петров", CustomerCache.getCustomer(activity).getSurname());
        assertEquals("ул. Арбат 20", CustomerCache.getCustomer(activity).getAddress());
        // The secret question shown, the stored one, is the one saved.
        assertEquals("?Q@1?A@Барсик", CustomerCache.getCustomer(activity).getActivationCode());
    }

    @Test
    public void tooShortPhoneIsRefused() {
        openForm();
        // Five digits, short of the seven the seeded number has.
        form.phoneUser.setText("12345");
        form.agreeTerms.performClick();
        form.registration.performClick();
        idle();
        DialogFragment notification = dialog("LoginNotificationDialog");
        StringBuilder text = new StringBuilder();
        collect(notification.getDialog().getWindow().getDecorView(), text);
        assertTrue(text.toString().contains(activity.getString(R.string.phone_number_error)));
        // No progress dialog, so no request was started.
        assertNull(dialog(UpdateDialog.class.getName()));
        // The cached phone is still code, operator and user joined: "7" + "916" + "1234567".
        assertEquals("79161234567", CustomerCache.getCustomer(activity).getPhone());
    }

    /** Without a readable stored customer the form opens empty. */
    @Test
    public void formOpensWithoutStoredCustomer() {
        // Opens the same file and key that CustomerCache uses for the cached customer.
        SecurePreferences user = new SecurePreferences(RuntimeEnvironment.getApplication(), "user", CustomerCache.CRYPTOGRAPHY_KEY, true);
        user.put("user", "");
        launch();
        // After launch has routed on the cached customer, the stored value is replaced with one
        // that cannot be decrypted, so the form's read fails.
        user.put("user", "not encrypted");
        // The form is opened directly rather than through Settings.
        activity.start(UpdateCustomer_.builder().build());
        form = waitFor(UpdateCustomer.class);
        assertEquals("", form.surname.getText().toString());
    }

    private void openForm() {
        launch();
        // The splash is over once any other screen is current.
        waitUntil(() -> !(current() instanceof SplashScreenCoupons));
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        waitFor(Settings.class);
        // The Settings button with id registration opens the edit form, not a new registration.
        activity.findViewById(R.id.registration).performClick();
        form = waitFor(UpdateCustomer.class);
    }

    /** The dialog with this tag while it is shown, else null. */
    private DialogFragment dialog(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that exists but whose Dialog is gone or hidden counts as absent, which lets
        // assertNull check that nothing is showing.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }
}
