/*
 * Walks the account flows that start from ChoiceRegistration: login with its validation, full
 * registration through each picker screen, and the password reminder. The screen is driven by tap,
 * which clicks a view in current() and then idles, and by type, which only sets text.
 * Notifications are located by the fixed tag in NOTIFICATION, and their text is read by dialogText
 * and confirmed by tapDialog. The registration test also pauses and resumes the activity
 * mid-request to check that the progress dialog is taken down.
 */
package com.lanvovel.app.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.coupons.Coupons_;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.dialogs.UpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in, register and remind the password, starting from ChoiceRegistration.
 */
public class AccountTest extends AppTestBase {

    /**
     * The fragment tag the app shows its notification dialogs under; dialog() looks it up by this
     * tag.
     */
    private static final String NOTIFICATION = "LoginNotificationDialog";
    /**
     * Used to read the customer that CustomerCache saved after a successful login.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginChecksLengthAndPasswordThenOpensTabs() {
        start("100000000001", "111111");
        tap(R.id.login);
        waitFor(Login_.class);

        // "ivan" has four characters, under the six-character minimum, so the length notice comes
        // back before anything is sent.
        type(R.id.login, "ivan");
        type(R.id.password, "secret1");
        tap(R.id.sendLoginData);
        assertTrue(dialogText().contains("от 6 до 128"));
        tapDialog();

        // The length is now valid but the password does not match the server's, so the failure
        // appears as a toast rather than a notification.
        type(R.id.login, "ivanov");
        type(R.id.password, "wrong1");
        tap(R.id.sendLoginData);
        // Polls the latest toast because the reply arrives on a background request, not within the
        // click.
        waitUntil(() -> "Неверный логин или пароль".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.password, "secret1");
        tap(R.id.sendLoginData);
        waitFor(Coupons_.class);
        assertTrue(screen().contains("Купоны\nКарты\nРестораны\nПлатежи\nНастройки"));
        // Login shows its confirmation on top of the tabs, and the customer it fetched is cached
        // with the name the server holds.
        assertTrue(dialogText().contains("Вы вошли в систему"));
        assertEquals("Иван", CustomerCache.getCustomer(context).getName());
    }

    @Test
    public void registrationThroughPickersOpensLogin() {
        start("100000000002", "222222");
        tap(R.id.registration);
        // Registration first asks which stored card to register; tapping row 0 selects the only
        // card.
        ListView cards = (ListView) waitFor(com.lanvovel.app.card.Cards_.class).getView().findViewById(R.id.cardList);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        waitFor(RegistrationCustomer_.class);
        type(R.id.login, "petrov");
        type(R.id.password, "secret2");
        type(R.id.passwordRepeat, "secret2");
        type(R.id.surname, "Петров");
        type(R.id.name, "Пётр");
        // The birthday is still unset, so sending is refused with a notice naming that field.
        tap(R.id.registration);
        assertTrue(dialogText().contains("Дата рождения"));
        tapDialog();
        View birthday = current().getView().findViewById(R.id.birthday);
        // After the notice is confirmed, the form scrolls so that the birthday field is at the top
        // of the ScrollView, which makes scrollY equal the field's top.
        assertEquals(birthday.getTop(), ((ScrollView) current().getView().findViewById(R.id.scrollView)).getScrollY());

        tap(R.id.birthday);
        waitFor(DatePicker_.class);
        // DatePicker_ shows a platform DatePickerDialog. The month is zero-based, so 4 means May,
        // which matches "15 мая 1990" below.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The action bar's right button closes the date screen and returns to the form.
        activity.getRightActionBarButton().performClick();
        waitFor(RegistrationCustomer_.class);
        tap(R.id.gender);
        waitFor(GenderPicker_.class);
        tap(R.id.man);
        waitFor(RegistrationCustomer_.class);
        tap(R.id.job);
        ListView jobs = (ListView) waitFor(JobPicker_.class).getView().findViewById(R.id.jobs);
        jobs.performItemClick(jobs.getAdapter().getView(0, null, jobs), 0, 0);
        waitFor(RegistrationCustomer_.class);
        tap(R.id.secretQuestion);
        waitFor(SecretQuestionTypePicker_.class);
        tap(R.id.secondSecretQuestionType);
        waitFor(RegistrationCustomer_.class);
        // Each picker writes its choice back, and the form shows it on its own line.
        assertTrue(screen().contains("15 мая 1990\n"));
        assertTrue(screen().contains("Мужской\n"));
        assertTrue(screen().contains("Студент\n"));
        assertTrue(screen().contains("Кличка домашнего животного\n"));

        // All fields are typed again before sending, so the request carries known values whatever
        // the pickers did to the form.
        type(R.id.login, "petrov");
        type(R.id.password, "secret2");
        type(R.id.passwordRepeat, "secret2");
        type(R.id.name, "Пётр");
        type(R.id.address, "ул. Арбат 1");
        type(R.id.phoneCode, "7");
        type(R.id.phoneOperator, "916");
        type(R.id.phoneUser, "7654321");
        type(R.id.secretAnswer, "Шарик");
        type(R.id.email, "petrov@example.com");
        type(R.id.emailRepeat, "petrov@example.com");
        type(R.id.surname, "Петров");
        ((CheckBox) current().getView().findViewById(R.id.agreeTerms)).setChecked(true);
        // Leaving the app while a registration is sent cancels it and takes its progress dialog down.
        type(R.id.login, "ivanov");
        // Clicked without idle(), so the registration request is still in flight when the activity
        // pauses.
        current().getView().findViewById(R.id.registration).performClick();
        // Attaches the progress dialog fragment now, so that the pause has a dialog to take down.
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.pause().resume();
        idle();
        // The progress dialog, tagged with UpdateDialog's class name, must be gone after the pause
        // cancelled the request.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()));
        type(R.id.login, "petrov");
        tap(R.id.registration);
        // A successful registration returns to Login and then reports success, so the wait for the
        // notice runs after the screen switch.
        waitFor(Login_.class);
        waitUntil(() -> dialogText().contains("Регистрация прошла успешно"));
        tapDialog();
        type(R.id.login, "petrov");
        type(R.id.password, "secret2");
        tap(R.id.sendLoginData);
        waitFor(Coupons_.class);
        // The newly registered customer can log in, and the cache then holds his name.
        assertEquals("Пётр", CustomerCache.getCustomer(context).getName());
    }

    @Test
    public void remindPasswordOpensSendLetter() {
        start("100000000001", "111111");
        tap(R.id.login);
        waitFor(Login_.class);
        tap(R.id.remindPassword);
        waitFor(SendLetter_.class);
    }

    /** A notification given a string resource shows its text. */
    @Test
    public void notificationShowsAStringResource() {
        // The app is launched only to get an activity and fragment manager for the dialog.
        launch();
        NotificationDialog notification = new NotificationDialog();
        notification.setNotification(R.string.registration_success);
        notification.show(activity.getSupportFragmentManager(), NOTIFICATION);
        // Lets the fragment transaction and the dialog's layout run before its text is collected.
        idle();
        assertTrue(dialogText().contains("Регистрация прошла успешно"));
    }

    /** Stores a card as adding it does, and launches the app, which offers login or registration. */
    private void start(String number, String pin) {
        storeCard(number, pin);
        launch();
        waitFor(ChoiceRegistration_.class);
    }

    /**
     * idle() runs the click's queued work so the next step sees its result.
     */
    private void tap(int id) {
        current().getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Does not idle: setting text queues nothing the following steps wait for.
     */
    private void type(int id, String text) {
        ((TextView) current().getView().findViewById(id)).setText(text);
    }

    /**
     * Null when no notification has been shown, or after one has been removed.
     */
    private DialogFragment dialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NOTIFICATION);
    }

    /**
     * Returns an empty string when no notification is shown or its Dialog is not yet built, so
     * contains() checks fail without throwing.
     */
    private String dialogText() {
        StringBuilder text = new StringBuilder();
        if (dialog() != null && dialog().getDialog() != null)
            collect(dialog().getDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Assumes a notification is showing; otherwise dialog() is null and this throws.
     */
    private void tapDialog() {
        dialog().getDialog().findViewById(R.id.confirmNotification).performClick();
        idle();
    }
}
