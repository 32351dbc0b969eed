package com.lanvovel.app;

import android.content.Context;
import android.view.View;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.account.ChoiceRegistration_;
import com.lanvovel.app.card.CardAuthentication_;
import com.lanvovel.app.coupons.Coupons_;
import com.lanvovel.app.settings.PasswordReceiver_;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.Password;
import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.SecurePreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: after the splash the app routes by what is stored: no card, no customer, PIN protection,
 * or the tabs.
 */
public class StartupTest extends AppTestBase {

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
        assertEquals(1, Cards.size());
        assertEquals("100000000001", Cards.getById(0).getNumber());
    }

    @Test
    public void pinProtectionAsksForPin() throws Exception {
        storeCard();
        storeCustomer("1");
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
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.tabs).getVisibility());
        assertTrue(screen().contains("Купоны\nКарты\nРестораны\nПлатежи\nНастройки"));
        waitFor(Coupons_.class);
    }

    /** A card stored as adding it does; the in-memory list is emptied so the splash must load it. */
    private void storeCard() {
        storeCard("100000000001", "111111");
        Cards.clear();
    }
}
