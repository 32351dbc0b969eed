/*
 * Runs the payments tab against the test server: openPayments stores two cards and a customer,
 * launches the app, waits for the coupons and taps the fourth tab. The first test lists the card
 * balances, opens the first card's history and checks each operation and period filter, then one
 * entry's details and the way back. The second gives the server a PIN it refuses. Amounts are
 * compared as sets because row order isn't asserted, and since works out the expected subset for a
 * period from each entry's age in days.
 */
package com.lanvovel.app.payments;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.card.Cards;
import com.lanvovel.app.coupons.Coupons;
import com.lanvovel.app.main.TabBar;
import com.lanvovel.burgerking.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentsTest extends AppTestBase {

    @Test
    public void listsCardsAndFiltersTheCardsHistory() {
        openPayments("111111");
        ListView cards = list(R.id.cardList);
        // Balances are compared as a set, so the card order doesn't matter, and the wait lasts
        // until both have loaded.
        waitUntil(() -> texts(cards, R.id.cardListItemBalance).equals(set("Баланс: 1 250,50", "Баланс: 300")));

        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        // The history is read only once the list's adapter exists.
        waitUntil(() -> current() instanceof Logs && list(R.id.logList).getAdapter() != null);
        // The amounts by days ago, the cancelled entry aside.
        Map<Integer, String> history = new LinkedHashMap<>();
        // Keys are days before today and values are the displayed amounts; since uses the keys to
        // pick the entries inside a week or a month.
        history.put(1, "350");
        history.put(3, "1 000");
        history.put(10, "35,50");
        history.put(40, "200");
        assertEquals(new HashSet<>(history.values()), amounts());
        click(R.id.depositTypesFilter);
        assertEquals(set("1 000"), amounts());
        click(R.id.purchaseTypeFilter);
        assertEquals(set("350", "200"), amounts());
        // The type filter stays in force while the period popup is used, so every type is chosen
        // again first.
        click(R.id.allOperationsFilter);

        activity.getRightActionBarButton().performClick();
        // The period menu is a PopupWindow, read as the latest one the application's shadow has
        // seen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.weekFilter).performClick();
        // What the week holds depends on today. On a Monday the week starts today and the set is
        // empty; on a Thursday it holds the entries 1 and 3 days old.
        assertEquals(since(history, LocalDate.now().with(DayOfWeek.MONDAY)), amounts());
        popup.getContentView().findViewById(R.id.monthFilter).performClick();
        assertEquals(since(history, LocalDate.now().withDayOfMonth(1)), amounts());
        popup.getContentView().findViewById(R.id.allTimeFilter).performClick();
        assertEquals(new HashSet<>(history.values()), amounts());

        click(R.id.depositTypesFilter);
        ListView logs = list(R.id.logList);
        // With deposits only, the first row is the single deposit, three days old.
        logs.performItemClick(logs.getAdapter().getView(0, null, logs), 0, 0);
        View details = waitFor(LogDetails.class).getView();
        assertEquals("Пополнение", text(details, R.id.logDetailLocation));
        assertEquals("Начисление", text(details, R.id.logDetailOperationType));
        assertEquals("1 000", text(details, R.id.logDetailAmount));
        // The date is worked out from today, because the history's entries are dated relative to
        // now.
        assertEquals(LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(details, R.id.logDetailDate));
        assertEquals("09:15:00", text(details, R.id.logDetailTime));
        assertEquals("1 600,50", text(details, R.id.logDetailBalance));

        // Back leads through the history to the card list, without loading the history again.
        activity.onBackPressed();
        // Waiting for each screen after each back step fails the test if a step skipped a level.
        waitFor(Logs.class);
        activity.onBackPressed();
        waitFor(Cards.class);
    }

    @Test
    public void refusedPinIsReported() {
        openPayments("999999");
        // The refusal shows as a toast, and the app stays on Cards instead of opening a history.
        waitUntil(() -> "Неверный PIN-код".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof Cards);
    }

    /** The amounts of the entries on or after the day. */
    private static Set<String> since(Map<Integer, String> history, LocalDate day) {
        Set<String> amounts = new HashSet<>();
        for (Map.Entry<Integer, String> entry : history.entrySet())
            if (!LocalDate.now().minusDays(entry.getKey()).isBefore(day))
                amounts.add(entry.getValue());
        return amounts;
    }

    private Set<String> amounts() {
        return texts(list(R.id.logList), R.id.amount);
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
    }

    private ListView list(int id) {
        return (ListView) current().getView().findViewById(id);
    }

    private static Set<String> texts(ListView list, int id) {
        Set<String> texts = new HashSet<>();
        // A list without an adapter yet gives an empty set, so waitUntil can keep polling before
        // loading ends.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        return texts;
    }

    private static Set<String> set(String... texts) {
        return new HashSet<>(Arrays.asList(texts));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Stores card 1 with the given PIN, card 2 and customer 1, launches the app and taps the
     * payments tab.
     */
    private void openPayments(String pin) {
        storeCard("100000000001", pin);
        storeCard("100000000002", "222222");
        storeCustomer("1");
        launch();
        // The first tab has loaded its coupons before another one is tapped.
        waitUntil(() -> current() instanceof Coupons && ((ListView) current().getView().findViewById(R.id.coupons_list)).getCount() > 0);
        TabBar.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        // Waiting for Cards lets callers read the card list straight away.
        waitFor(Cards.class);
    }
}
