/*
 * Drives CardAuthentication's add-card flow against the server, typing the number and PIN into the
 * screen and pressing the action bar button. The tests cover storing a first card (encrypted, then
 * reloaded from disk with its barcode), a server refusal followed by a retry from the confirm
 * dialog, and a duplicate number that is stopped on the device. Dialogs are found by fragment tag,
 * which is the dialog's class name.
 */
package com.lanvovel.app.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.account.ChoiceRegistration_;
import com.lanvovel.app.main.TabBar;
import com.lanvovel.app.settings.Settings_;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.ConfirmDialog;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.dialogs.UpdateDialog;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.Customer;
import com.lanvovel.soap.messages.CustomerCard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Adding a card on CardAuthentication against the stand-in server.
 */
public class AddCardTest extends AppTestBase {

    /**
     * Used to read the card file directly and to reload cards from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstCardIsStoredEncryptedAndNamed() {
        // With nothing stored, launch lands on CardAuthentication, which is where enterCard types.
        launch();
        enterCard("100000000002", "222222");
        waitFor(ChoiceRegistration_.class);
        // The success notice appears after the screen has switched to ChoiceRegistration.
        waitUntil(() -> dialogText(NotificationDialog.class).contains("Карта 100000000002 добавлена"));

        String stored = context.getSharedPreferences(Card.FILE_NAME, Context.MODE_PRIVATE).getAll().toString();
        // The raw preferences dump must not contain the number in plain text.
        assertFalse(stored.contains("100000000002"));
        // Clearing and reloading proves that the stored entry decrypts back to the number and
        // rebuilds the barcode bitmap.
        Cards.clear();
        Cards.loadFromPhysicalMemory(context);
        Card card = Cards.getById(0);
        assertEquals("100000000002", card.getNumber());
        assertNotNull(((BitmapDrawable) card.getBarcodeDrawable()).getBitmap());
        assertTrue(card.hasLoadedImage());
    }

    @Test
    public void wrongPinShowsServerErrorAndRetryLinksCardToCachedCustomer() {
        // A cached customer makes the server link the card to that customer once it is accepted.
        Customer customer = storeCustomer("1");
        launch();
        // "000000" is not the card's PIN, so the server refuses it.
        enterCard("100000000002", "000000");
        waitUntil(() -> dialogText(ConfirmDialog.class).contains("Неверный PIN-код"));

        ((EditText) current().getView().findViewById(R.id.cardPIN)).setText("222222");
        // The confirm button retries with the PIN now in the field, "222222".
        dialog(ConfirmDialog.class).getDialog().findViewById(R.id.confirmDialog).performClick();
        waitFor(ChoiceRegistration_.class);
        CustomerCard cards = new CustomerCard(customer);
        // Asks the server which cards the customer now has; the response must name the new card.
        cards.send();
        assertTrue(cards.getResponse().contains("100000000002"));
    }

    @Test
    public void storedNumberGetsToastAndNoRequest() {
        // Card 1 and customer 1 are stored, so the app opens on the tabs; the fifth tab is
        // Settings, whose addCard button opens CardAuthentication.
        storeCard("100000000001", "111111");
        storeCustomer("1");
        launch();
        TabBar.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        waitFor(Settings_.class).getView().findViewById(R.id.addCard).performClick();
        waitFor(CardAuthentication_.class);

        enterCard("100000000001", "111111");
        // The duplicate check runs on the device and shows a toast, with no progress dialog and no
        // change of screen.
        idle();
        assertEquals("Эта карта уже добавлена", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()));
        assertTrue(current() instanceof CardAuthentication_);
    }

    /** Types number and PIN as a user does, then taps the action bar's add button. */
    private void enterCard(String number, String pin) {
        View screen = current().getView();
        ((EditText) screen.findViewById(R.id.cardNumber)).setText(number);
        ((EditText) screen.findViewById(R.id.cardPIN)).setText(pin);
        // The button must be enabled once both fields are filled; a disabled button would ignore
        // the click.
        assertTrue(activity.getRightActionBarButton().isEnabled());
        activity.getRightActionBarButton().performClick();
    }

    /**
     * Dialogs are shown under their class name as the tag.
     */
    private DialogFragment dialog(Class<?> type) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * Empty when the dialog is absent or not yet built, so waitUntil keeps polling instead of
     * failing.
     */
    private String dialogText(Class<?> type) {
        StringBuilder text = new StringBuilder();
        if (dialog(type) != null && dialog(type).getDialog() != null)
            collect(dialog(type).getDialog().getWindow().getDecorView(), text);
        return text.toString();
    }
}
