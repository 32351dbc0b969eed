/*
 * Checks where the app routes after the splash, based on what is already in storage before
 * launch(). Each test seeds a card, a customer or a stored PIN through AppTestBase helpers and
 * checks the screen that current() returns. The relaunch test drives all the tabs twice in one
 * process to show that a second activity loads its lists again. The private helpers tab and count
 * read the tab widget and the list of the current screen, and they rely on the activity field the
 * base class sets.
 */
package com.lanvovel.app;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.account.ChoiceRegistration_;
import com.lanvovel.app.card.CardAuthentication_;
import com.lanvovel.app.card.Cards_;
import com.lanvovel.app.coupons.Coupons_;
import com.lanvovel.app.main.TabBar;
import com.lanvovel.app.map.RestaurantSelector;
import com.lanvovel.app.payments.Logs;
import com.lanvovel.app.settings.PasswordReceiver_;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.Password;
import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.SecurePreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * After the splash the app routes by what is stored: no card, no customer, PIN protection,
 * or the tabs.
 */
public class StartupTest extends AppTestBase {

    /**
     * The Robolectric application context, which the PIN test needs to write a SecurePreferences
     * file before launch.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noCardOpensAddFirstCard() {
        launch();
        assertTrue(current() instanceof CardAuthentication_);
        assertTrue(screen().contains("Добавить карту"));
    }

    @Test
    public void storedCardWithoutCustomerOffersLoginOrRegistration() {
        storeCard();
        launch();
        assertTrue(current() instanceof ChoiceRegistration_);
        // The splash reloads the card from storage, because storeCard() below empties the
        // in-memory list first.
        assertEquals(1, Cards.size());
        assertEquals("100000000001", Cards.getById(0).getNumber());
    }

    @Test
    public void pinProtectionAsksForPin() throws Exception {
        storeCard();
        storeCustomer("1");
        // The PIN is encrypted with AESCrypto and written under Password's file name and key. Its
        // presence alone must route the launch to PasswordReceiver_ instead of the tabs.
        new SecurePreferences(context, Password.PASSWORD_FILE_NAME, "SECURE_PREFERENCES_KEY_PLACEHOLDER", true)
                .put(Password.PASSWORD_KEY, AESCrypto.encrypt("1234"));
        launch();
        assertTrue(current() instanceof PasswordReceiver_);
    }

    @Test
    public void storedCardAndCustomerOpenTheTabs() {
        storeCard();
        storeCustomer("1");
        launch();
        // The tab bar is visible only on the tabs route; the other routes open single screens.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.tabs).getVisibility());
        // The tab labels are joined by newlines, in the order collect() walks the tab widget's
        // children.
        assertTrue(screen().contains("Купоны\nКарты\nРестораны\nПлатежи\nНастройки"));
        // The coupons tab is selected by default, so its screen is the first one shown.
        waitFor(Coupons_.class);
    }

    /**
     * Back on the root screen ends the activity while the process and the app's statics live on; a
     * new launch loads the coupons, restaurants and payment history again.
     */
    @Test
    public void relaunchInTheSameProcessLoadsTheTabs() {
        storeCard();
        storeCustomer("1");
        // Two runs in one process. The second run catches static state left over from the first
        // activity that would stop the lists from loading.
        for (int run = 0; run < 2; run++) {
            launch();
            // The server returns four coupons, three restaurants and one card for customer 1.
            // count() returns -1 until the expected screen class is showing, so each wait also
            // waits for the tab switch.
            waitUntil(() -> count(Coupons_.class, R.id.coupons_list) == 4);
            tab(2);
            waitUntil(() -> count(RestaurantSelector.class, R.id.locatorListView) == 3);
            tab(3);
            waitUntil(() -> count(Cards_.class, R.id.cardList) == 1);
            ListView cards = (ListView) current().getView().findViewById(R.id.cardList);
            // Tapping the only card opens its payment log, and waiting for a non-empty logList
            // proves the history was fetched.
            cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
            waitUntil(() -> count(Logs.class, R.id.logList) > 0);
            // Returning to tab 0 before going back means onBackPressed() runs on the root screen,
            // which finishes the activity instead of popping a fragment.
            tab(0);
            waitUntil(() -> count(Coupons_.class, R.id.coupons_list) == 4);
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // Fully tears down the finished activity so the next launch() builds a new one in the
            // same process.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Index 0 is coupons, 2 is restaurants and 3 is cards, following the tab label order checked
     * above. This relies on TabBar's static TabHost of the current activity.
     */
    private void tab(int index) {
        TabBar.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
    }

    /** The rows of the list with the given id when a screen of the given class is shown, else -1. */
    private int count(Class<?> screen, int listId) {
        // Example: while the splash is showing, count(Coupons_.class, R.id.coupons_list) returns
        // -1, so a wait for 4 keeps polling until the screen has switched.
        return screen.isInstance(current()) ? ((ListView) current().getView().findViewById(listId)).getCount() : -1;
    }

    /** A card stored as adding it does; the in-memory list is emptied so the splash must load it. */
    private void storeCard() {
        storeCard("100000000001", "111111");
        // storeCard(number, pin) also fills the in-memory Cards list, so clearing it forces the
        // splash to load from storage as a real cold start does.
        Cards.clear();
    }
}
