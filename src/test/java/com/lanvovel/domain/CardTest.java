/*
 * Checks how Card formats its balance, and that a card comes back unchanged both from Cards'
 * stored copy and from Card's own text form. The stored-copy test clears Cards first, so the card
 * it saves is the one at index 0 when it reads back.
 */
package com.lanvovel.domain;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /** A 1x1 PNG as Base64 without padding, as the server sends pictures. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void balanceIsGroupedInThreesWithTwoKopeckDigits() {
        // Groups of three digits are split by spaces, and the decimal separator is a comma. "75.2"
        // is padded to two kopeck digits, "75,20". Whole amounts get no decimal part, and a comma
        // in the input is read like a point.
        assertEquals("1 250,50", balance("1250.50"));
        assertEquals("75,20", balance("75.2"));
        assertEquals("1 234 567", balance("1234567"));
        assertEquals("300", balance("300"));
        assertEquals("12 000,05", balance("12000,05"));
    }

    /** What the app stores is what it shows after a restart: every field, the barcode and PIN too. */
    @Test
    public void storedCardComesBackWhole() {
        // Clearing first makes this card the only one, so getById(0) finds it after the reload.
        Cards.clear();
        Card card = new Card(context);
        card.setNumber("100000000001");
        card.setPin("111111");
        card.setBarcodeString(PNG);
        card.setCardImageString(PNG);
        card.setBalance("1250.50");
        // A fixed instant lets the toMap comparison be exact.
        card.setLastUpdate(new Date(1425730509000L));
        card.saveEncryptedCard();

        // Reads back what saveEncryptedCard stored, as the app does after a restart.
        Cards.loadFromPhysicalMemory(context);

        Card restored = Cards.getById(0);
        assertEquals(card.toMap(), restored.toMap());
        assertEquals("111111", restored.getPin());
        assertEquals(PNG, restored.toMap().get("code"));
        assertTrue(restored.hasLoadedImage());
    }

    @Test
    public void cardWithoutImageStaysWithoutImageAfterRestart() {
        Card card = new Card(context);
        card.setNumber("100000000002");
        card.setPin("222222");
        card.setBarcodeString(PNG);

        // Rebuilt from the card's text form alone. No card image was set, so none may appear after
        // the rebuild.
        Card restored = new Card(context, card.toString());

        assertFalse(restored.hasLoadedImage());
        assertEquals(card.toString(), restored.toString());
    }

    private String balance(String value) {
        Card card = new Card(context);
        card.setBalance(value);
        return card.getFormatBalance();
    }
}
