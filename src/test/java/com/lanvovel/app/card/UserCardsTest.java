/*
 * Exercises the cards tab, UserCards, with two stored cards. The cards are horizontal pages with
 * matching position dots. A drag ending on a page refreshes that card's balance and moves the
 * active dot, and sliding the payment switch flips a page to its barcode side. The helpers read
 * text from a page, check a dot's drawable and send single touch events.
 */
package com.lanvovel.app.card;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvovel.AppTestBase;
import com.lanvovel.app.coupons.Coupons;
import com.lanvovel.app.main.TabBar;
import com.lanvovel.burgerking.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers are static except openTab, which needs the launched activity.
 */
public class UserCardsTest extends AppTestBase {

    @Test
    public void pagesCardsRefreshesBalanceFlipsAndAdds() {
        storeCard("100000000001", "111111");
        storeCard("100000000002", "222222");
        // Index 1 is the cards tab.
        openTab(1);
        UserCards cards = waitFor(UserCards.class);
        ViewGroup pages = (ViewGroup) cards.getView().findViewById(R.id.card_list);
        ViewGroup dots = (ViewGroup) cards.getView().findViewById(R.id.cards_position_container);
        // Only the first page is refreshed on open; the second shows "0" until it is scrolled to.
        waitUntil(() -> text(pages.getChildAt(0), R.id.balance).equals("1 250,50"));
        assertEquals(2, pages.getChildCount());
        assertEquals(2, dots.getChildCount());
        assertTrue(active(dots.getChildAt(0)));
        // The date line uses the Russian day-and-month form of today's date, followed by a time.
        String now = new SimpleDateFormat("d MMMMM", new Locale("ru", "RU")).format(new Date());
        assertTrue(text(pages.getChildAt(0), R.id.date).startsWith("Обновлено " + now + " в "));
        assertEquals("0", text(pages.getChildAt(1), R.id.balance));

        // Dragging to the second page refreshes that card and moves the active dot.
        cards.getHorizontalScroll().scrollTo(pages.getChildAt(1).getLeft(), 0);
        // The ACTION_UP that ends the drag is what makes the screen settle on a page and refresh
        // it; scrollTo alone does not.
        touch(cards.getHorizontalScroll(), MotionEvent.ACTION_UP, 0);
        waitUntil(() -> text(pages.getChildAt(1), R.id.balance).equals("300"));
        assertTrue(active(dots.getChildAt(1)) && !active(dots.getChildAt(0)));

        // A tap on the payment switch does nothing; sliding it shows the barcode side.
        ViewFlipper flipper = (ViewFlipper) pages.getChildAt(1).findViewById(R.id.viewFlipper);
        View start = flipper.findViewById(R.id.cardFlipSwitcherStartPayment);
        touch(start, MotionEvent.ACTION_DOWN, 0);
        // Down and up at the same x is a tap, which leaves the flipper on child 0.
        touch(start, MotionEvent.ACTION_UP, 0);
        assertEquals(0, flipper.getDisplayedChild());
        touch(start, MotionEvent.ACTION_DOWN, 0);
        // Releasing one full width to the right counts as a slide and shows child 1, the barcode
        // side.
        touch(start, MotionEvent.ACTION_UP, start.getWidth());
        assertEquals(1, flipper.getDisplayedChild());
        // The number is printed in groups of four after the first "1", with a leading space.
        assertEquals(" 1000 0000 0002", text(flipper, R.id.userCardsCardNumber));

        // The action bar button on this tab opens CardAuthentication to add a card.
        activity.getRightActionBarButton().performClick();
        waitFor(CardAuthentication.class);
    }

    private static boolean active(View dot) {
        // A dot is active when its background was built from the active-position drawable; the
        // check goes by resource id, not by look.
        return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.usercards_card_position_active;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are both now; the y coordinate is 1 and there is no meta state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Launches the app with customer 1 cached and taps the tab. */
    private void openTab(int index) {
        storeCustomer("1");
        launch();
        // The first tab has loaded its coupons before another one is tapped.
        waitUntil(() -> current() instanceof Coupons && ((ListView) current().getView().findViewById(R.id.coupons_list)).getCount() > 0);
        TabBar.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
    }
}
