/*
 * Follows the coupons tab end to end for customer 1. It covers list order and covers for used
 * coupons, the filter popup, a coupon's details including a pause and resume mid-load, the
 * enlarged barcode, and a coupon the server marks used while its details are open. Rows are read
 * through the list adapter: shown() gives the coupon ids in order, row() builds a fresh row view,
 * cover() reads its background colour, and tap() clicks a coupon by id.
 */
package com.lanvovel.app.coupons;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvovel.AppTestBase;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.dialogs.UpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each step waits on the list's content because the coupons load asynchronously.
 */
public class CouponsTest extends AppTestBase {

    @Test
    public void listsFiltersShowsAndRefreshesCoupons() {
        // A stored card and customer 1, so the app opens on the coupons tab.
        storeCard("100000000001", "111111");
        // Customer 1 has four coupons on the server.
        storeCustomer("1");
        launch();
        waitUntil(() -> shown().size() == 4);
        // The customer's card was fetched and cached. Newest first; the used coupons 2 and 3 are covered, and each row shows its type's picture.
        assertEquals("100000000001", CustomerCache.getCustomer(activity).getCardNumber());
        // Newest first puts 4 and 1 ahead of the used 2 and 3.
        assertEquals(Arrays.asList(4L, 1L, 2L, 3L), shown());
        // The row picture is taken from the coupon type; its first pixel must equal the colour the
        // server's picture for that type has.
        assertEquals(0xFFE53935, ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.image_coupons)).getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(0, cover(0));
        // An unused row has no background, so cover() returns 0; a used row carries the colour
        // 0xc8000000.
        assertEquals(0xc8000000, cover(2));

        // The filter button opens the popup; it stays open while filters are chosen.
        activity.getRightActionBarButton().performClick();
        // The popup is fetched from the application's shadow, since the app does not keep it
        // reachable.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.active_filter).performClick();
        // Compared as sets, so only membership is checked and not order: active leaves 1 and 4,
        // and month adds 2.
        waitUntil(() -> new TreeSet<>(shown()).equals(new TreeSet<>(Arrays.asList(1L, 4L))));
        popup.getContentView().findViewById(R.id.month_filter).performClick();
        waitUntil(() -> new TreeSet<>(shown()).equals(new TreeSet<>(Arrays.asList(1L, 2L, 4L))));
        popup.getContentView().findViewById(R.id.all_filter).performClick();
        waitUntil(() -> shown().size() == 4);

        // Coupon id 1 is at list position 1 in the order checked above.
        tap(1);
        // Leaving the app while the coupon loads takes its progress dialog down; back, it loads again.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The full pause-stop-start-resume cycle cancels the load and then starts it again on
        // resume.
        controller.pause().stop().start().resume();
        waitUntil(() -> screen().contains("Купон № 2001000000011"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        assertTrue(screen().contains("Чизбургер в подарок к любому заказу"));
        // The coupon runs from five days before today to 25 days after, formatted dd.MM.yyyy.
        assertTrue(screen().contains("с " + LocalDate.now().minusDays(5).format(day) + " по " + LocalDate.now().plusDays(25).format(day)));
        ImageView barcode = (ImageView) current().getView().findViewById(R.id.barcodeCoupon);
        assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());

        barcode.performClick();
        BarcodeCoupon big = waitFor(BarcodeCoupon.class);
        waitUntil(() -> ((ImageView) big.getView().findViewById(R.id.bigBarcodeCoupon)).getDrawable() != null);
        // A tap on the big barcode returns to the details.
        big.getView().findViewById(R.id.bigBarcodeCoupon).performClick();
        waitFor(CouponDetails.class);

        // A till uses the coupon; back on the list its status is asked again, and it no longer opens.
        server.useCoupon(1);
        // Going back to the list asks the server for the coupon status again, so coupon 1 is now
        // shown covered.
        activity.onBackPressed();
        waitUntil(() -> current() instanceof Coupons && shown().size() == 4 && cover(1) == 0xc8000000);
        tap(1);
        // Tapping a used coupon leaves the list showing.
        idle();
        assertTrue(current() instanceof Coupons);
    }

    private ListView list() {
        return (ListView) current().getView().findViewById(R.id.coupons_list);
    }

    /** The ids of the listed coupons, in list order. */
    private List<Long> shown() {
        List<Long> ids = new ArrayList<>();
        if (current() instanceof Coupons && list().getAdapter() != null)
            for (int i = 0; i < list().getAdapter().getCount(); i++)
                ids.add(((CouponModel) list().getAdapter().getItem(i)).getIdCoupon());
        return ids;
    }

    private View row(int position) {
        // Passing null as the convert view builds a new row each time, which reflects the
        // adapter's current data.
        return list().getAdapter().getView(position, null, list());
    }

    private int cover(int position) {
        Drawable cover = row(position).findViewById(R.id.container).getBackground();
        // 0 means no background, that is, an uncovered row.
        return cover == null ? 0 : ((ColorDrawable) cover).getColor();
    }

    private void tap(long couponId) {
        // indexOf gives -1 when the coupon is not listed, and the click would then fail.
        int position = shown().indexOf(couponId);
        list().performItemClick(row(position), position, list().getAdapter().getItemId(position));
    }
}
