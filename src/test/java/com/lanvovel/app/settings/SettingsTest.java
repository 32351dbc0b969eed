/*
 * Drives the settings tab against the test server. seed stores two cards and a customer before
 * each test, and openSettings launches the app and opens the fifth tab once the coupon splash is
 * gone. PINs are entered through typePin, which fills the four letter fields of the current
 * PasswordReceiver. confirmPin and confirm wait for a dialog that shows a given string and then
 * tap its button. restart tears the activity down and restarts the server before launching again,
 * so only what the app stored carries over.
 */
package com.lanvovel.app.settings;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.card.CardAuthentication;
import com.lanvovel.app.card.Cards_;
import com.lanvovel.app.coupons.SplashScreenCoupons;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.ConfirmDeleteDialog;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.Cards;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab: PIN protection, deleting cards, adding a card, About, Terms and Help.
 */
public class SettingsTest extends AppTestBase {

    /** Two stored cards and a cached customer. */
    @Before
    public void seed() {
        storeCard("100000000001", "111111");
        storeCard("100000000002", "222222");
        // The static Cards list is emptied after storing, so no card is held in memory when a test
        // starts.
        Cards.clear();
        storeCustomer("1");
    }

    @Test
    public void pinProtectionOnIsCheckedAtStartAndTurnsOff() throws Exception {
        openSettings();
        // Clicking the switch starts PIN setup: four digits, then a repeat screen.
        switcher().performClick();
        typePin("1234");
        PasswordReceiver repeat = waitFor(PasswordReceiver.class);
        assertEquals(activity.getString(R.string.settings_password_title_repeat), repeat.title.getText().toString());
        // A wrong repeat's notice goes with a pause; DEL in the fourth field clears the last two
        // signs, which are typed again.
        typePin("1235");
        controller.pause().resume();
        repeat.letter4.setSelection(1);
        repeat.letter4.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        repeat.letter4.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("", repeat.letter3.getText().toString());
        // Only the cleared third and fourth fields are filled again; the first two still hold 1
        // and 2 from the mismatched repeat, which gives 1234.
        repeat.letter3.setText("3");
        repeat.letter4.setText("4");
        confirmPin(R.string.settings_password_on_protection);
        waitFor(Settings.class);
        // The switch reads unchecked while protection is on, and checked once it is off again.
        assertFalse(switcher().isChecked());

        // Next start asks for the PIN before the tabs; a wrong one is refused and entry starts over.
        restart();
        assertTrue(current() instanceof PasswordReceiver);
        // The tab bar stays hidden behind the PIN screen until the right PIN is given.
        assertTrue(tabs().getVisibility() != View.VISIBLE);
        typePin("9999");
        confirmPin(R.string.settings_password_error_protection);
        // A refused PIN returns to an empty PasswordReceiver, so the wait checks that the first
        // field is empty and not only the screen type.
        waitUntil(() -> current() instanceof PasswordReceiver && ((PasswordReceiver) current()).letter1.getText().length() == 0);
        typePin("1234");
        confirmPin(R.string.settings_password_protection_pass);
        waitUntil(() -> tabs().getVisibility() == View.VISIBLE);

        // Turning it off takes the stored PIN; the next start opens the tabs directly.
        openSettingsTab();
        switcher().performClick();
        typePin("1234");
        confirmPin(R.string.settings_password_off_protection);
        waitFor(Settings.class);
        assertTrue(switcher().isChecked());
        restart();
        assertFalse(current() instanceof PasswordReceiver);
        assertEquals(View.VISIBLE, tabs().getVisibility());
    }

    @Test
    public void deletedCardIsGoneAfterRestartAndLastOneClosesApp() throws Exception {
        openSettings();
        // deleteCard opens the card list, where tapping a row asks to confirm deleting that card.
        activity.findViewById(R.id.deleteCard).performClick();
        String deleted = deleteFirstCard(2);
        assertEquals(1, cardList().getAdapter().getCount());

        restart();
        openSettingsTab();
        activity.findViewById(R.id.deleteCard).performClick();
        // After the restart the first card differs from the one deleted, which shows the deletion
        // was stored and not only made in memory.
        assertNotEquals(deleted, deleteFirstCard(1));
        // Deleting the last card finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addCardAboutTermsAndHelp() {
        openSettings();
        activity.findViewById(R.id.addCard).performClick();
        waitFor(CardAuthentication.class);
        back(Settings.class);

        activity.findViewById(R.id.showAbout).performClick();
        waitFor(AboutProgram.class);
        // The version is formatted into its string resource and searched for in all the text on
        // screen.
        assertTrue(screen().contains(activity.getString(R.string.about_app_version, "1.0")));
        activity.findViewById(R.id.goToWebSite).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Only the action and an http scheme are checked, not the site's address.
        assertTrue(web.getDataString().startsWith("http"));
        activity.findViewById(R.id.mailUs).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        back(Settings.class);

        activity.findViewById(R.id.showTerms).performClick();
        waitFor(TermsTitles.class);
        // Row 1 is picked, so its title and text must come from index 1 of the two parallel string
        // arrays.
        clickRow((ListView) activity.findViewById(R.id.articleTitles), 1);
        waitFor(TermContent.class);
        assertTrue(screen().contains(activity.getResources().getStringArray(R.array.terms_titles)[1]));
        assertTrue(screen().contains(activity.getResources().getStringArray(R.array.terms_contents)[1]));
        back(TermsTitles.class);
        back(Settings.class);

        activity.findViewById(R.id.showHelp).performClick();
        waitFor(HelpTitles.class);
        // On the help list, the right action-bar button dials a number instead of moving to
        // another screen.
        activity.getRightActionBarButton().performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        clickRow((ListView) activity.findViewById(R.id.articleTitles), 2);
        waitFor(HelpContent.class);
        assertTrue(screen().contains(activity.getResources().getStringArray(R.array.help_titles)[2]));
        assertTrue(screen().contains(activity.getResources().getStringArray(R.array.help_contents)[2]));
    }

    private void openSettings() {
        launch();
        openSettingsTab();
    }

    /** Waits until the coupons tab has loaded, so no download outlives a restart, then opens settings. */
    private void openSettingsTab() {
        waitUntil(() -> !(current() instanceof SplashScreenCoupons));
        // Tab index 4 is settings.
        tabs().getChildTabViewAt(4).performClick();
        waitFor(Settings.class);
    }

    private TabWidget tabs() {
        return (TabWidget) activity.findViewById(android.R.id.tabs);
    }

    private CompoundButton switcher() {
        return (CompoundButton) activity.findViewById(R.id.passwordSwitcher);
    }

    private ListView cardList() {
        return (ListView) activity.findViewById(R.id.cardList);
    }

    /**
     * A new start of the process: the activity gone, the statics it kept reset as at a test's start
     * (with a fresh server, whose state these tests don't change).
     */
    private void restart() throws Exception {
        // Pause, stop and destroy run in lifecycle order, so the activity is torn down fully
        // before the next launch.
        controller.pause().stop().destroy();
        stopServer();
        startServer();
        launch();
    }

    private void typePin(String pin) {
        PasswordReceiver receiver = waitFor(PasswordReceiver.class);
        EditText[] letters = {receiver.letter1, receiver.letter2, receiver.letter3, receiver.letter4};
        // Each field gets one character, and a pin shorter than four characters makes substring
        // throw.
        for (int i = 0; i < 4; i++)
            letters[i].setText(pin.substring(i, i + 1));
        // idle runs the posted work, so the screen reacts to the filled fields before the caller
        // checks it.
        idle();
    }

    private void back(Class<?> to) {
        activity.getBackActionBarButton().performClick();
        waitUntil(() -> to.isInstance(current()));
    }

    private void confirmPin(int message) {
        // The PIN flow's dialogs are found by this fixed tag string rather than by a class name.
        confirm("PasswordNotificationDialog", activity.getString(message), R.id.confirmNotification);
    }

    /** Deletes the first of the listed cards, confirming in the dialog that names it; returns its number. */
    private String deleteFirstCard(int listed) {
        // Cards_ is the list screen here, as distinct from the domain Cards list used below.
        waitUntil(() -> current() instanceof Cards_ && cardList().getAdapter() != null);
        assertEquals(listed, cardList().getAdapter().getCount());
        // The card is read from the static list before the click, so its number and split number
        // are known before deletion.
        Card card = Cards.getById(0);
        clickRow(cardList(), 0);
        // The dialog must name the card by its split number, which is checked as part of its text.
        confirm(ConfirmDeleteDialog.class.getName(),
                activity.getString(R.string.settings_delete_card_dialog_description, card.getSplitNumber()), R.id.confirmDialog);
        return card.getNumber();
    }

    private void clickRow(ListView list, int position) {
        // The position is passed both as the position and as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits for the dialog to show the text, then taps its button. */
    private void confirm(String tag, String text, int button) {
        // All the conditions are polled together, because the fragment, its Dialog and its showing
        // state can appear at different moments.
        waitUntil(() -> {
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() && dialogText(dialog).contains(text);
        });
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(button).performClick();
        idle();
    }

    private static String dialogText(DialogFragment dialog) {
        StringBuilder text = new StringBuilder();
        // collect gathers the text of every view in the dialog's window, so a message split across
        // views is still found.
        collect(dialog.getDialog().getWindow().getDecorView(), text);
        return text.toString();
    }
}
