/*
 * Checks the coupon and history queries on the local database, and a coupon type's trip through a
 * Parcel, under Robolectric. Before each test, fillCache gives the cache a freshly released
 * database and five coupons. Every date is counted back from the current time, so which rows fall
 * inside the last month does not depend on the day the tests run. The release after each test
 * clears the way for the next test's setup.
 */
package com.lanvovel.cache;

import android.os.Bundle;
import android.os.Parcel;

import com.lanvovel.cache.ormlite.DatabaseHelper;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.cache.ormlite.coupons.type.CouponsTypesModel;
import com.lanvovel.cache.ormlite.logs.LogModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The coupon filters' and the history's queries on the app's own database, and a model's parcel. */
@RunWith(RobolectricTestRunner.class)
public class CacheQueriesTest {

    /**
     * The long literal makes the product a long, and daysAgo * DAY in the helpers then widens to
     * long too. For example, 40 days is 3 456 000 000 ms, which is beyond the int maximum of 2 147
     * 483 647.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private CouponsCache cache;

    @Before
    public void fillCache() {
        // Released before the cache is built, so this test's rows come only from the save below
        // and not from an earlier test.
        DatabaseHelper.release();
        cache = new CouponsCache(RuntimeEnvironment.getApplication());
        // The arguments are id, days ago and status. The ages are 5, 20, 60, 2 and 35 days, and
        // the statuses are 1, 5, 8, 1 and 1, so the two queries below pick different subsets.
        cache.save(Arrays.asList(coupon(1, 5, 1), coupon(2, 20, 5), coupon(3, 60, 8), coupon(4, 2, 1),
                coupon(5, 35, 1)));
    }

    @After
    public void release() {
        DatabaseHelper.release();
    }

    /** "Last month": coupons that started within a month, newest first. */
    @Test
    public void lastMonthHoldsRecentCouponsNewestFirst() {
        // Coupons 3 (60 days) and 5 (35 days) fall outside the month. The rest sort by start date,
        // newest first: 4 (2 days), 1 (5 days), 2 (20 days).
        assertEquals(Arrays.asList(4L, 1L, 2L), ids(cache.loadLastMonth()));
    }

    /** "Active": coupons whose status is one of the values asked for. */
    @Test
    public void findByValuesMatchesStatus() {
        // Only status counts here, not the date, so coupon 5 at 35 days old is included.
        List<Long> active = ids(cache.find("status", Collections.singletonList(1L)));
        // Sorted because the order find returns is not part of what is checked.
        Collections.sort(active);
        assertEquals(Arrays.asList(1L, 4L, 5L), active);
    }

    /** The history of the last month, newest first, by the entries' dates. */
    @Test
    public void lastMonthLogsNewestFirst() {
        LogsCache logs = new LogsCache(RuntimeEnvironment.getApplication());
        // Entry 2, at 40 days, is outside the month. The others, newest first, are 3 (1 day), 1 (3
        // days) and 4 (12 days).
        logs.save(Arrays.asList(log(1, 3), log(2, 40), log(3, 1), log(4, 12)));
        List<Long> ids = new ArrayList<>();
        for (LogModel log : logs.loadLog())
            ids.add(log.getLogId());
        assertEquals(Arrays.asList(3L, 1L, 4L), ids);
    }

    /** A coupon type comes back from a Bundle's parcel. */
    @Test
    public void couponTypeComesBackThroughParcel() {
        CouponsTypesModel type = new CouponsTypesModel();
        type.setCouponType(2);
        Bundle bundle = new Bundle();
        bundle.putParcelable("type", type);
        Parcel parcel = Parcel.obtain();
        // Writing leaves the parcel's position at its end, so setDataPosition(0) rewinds it before
        // the read. The class loader passed to readBundle lets the Bundle find CouponsTypesModel
        // when it unparcels it.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(CouponsTypesModel.class.getClassLoader());
        assertEquals(2, ((CouponsTypesModel) read.getParcelable("type")).getCouponType());
    }

    private static LogModel log(long id, int daysAgo) {
        // The long product keeps ages beyond about 24 days from overflowing int.
        Date date = new Date(System.currentTimeMillis() - daysAgo * DAY);
        LogModel log = new LogModel();
        log.setLogId(id);
        log.setDateInDate(date);
        // The Date and its text form are filled from the same instant, so the two never disagree.
        log.setLogDate(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date));
        return log;
    }

    private static CouponModel coupon(long id, int daysAgo, long status) {
        CouponModel coupon = new CouponModel();
        coupon.setIdCoupon(id);
        coupon.setStatus(status);
        coupon.setStartDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
        return coupon;
    }

    /**
     * Keeps the list's order, so the order assertions check the query's own sorting.
     */
    private static List<Long> ids(List<CouponModel> coupons) {
        List<Long> ids = new ArrayList<>();
        for (CouponModel coupon : coupons)
            ids.add(coupon.getIdCoupon());
        return ids;
    }
}
