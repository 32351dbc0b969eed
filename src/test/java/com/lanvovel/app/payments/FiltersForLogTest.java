/*
 * Checks FiltersForLog and LogModel directly, without opening any screen. It covers the operation
 * and period filters on hand-built LogModel lists, the history read back after LogsParser output
 * is saved through LogsCache, and amount formatting. Period boundaries are built from the local
 * Calendar at midnight, so the checks hold on any day the test runs. The cache test releases
 * DatabaseHelper before and after its work, so the database is opened anew for it and is not held
 * afterwards.
 */
package com.lanvovel.app.payments;

import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.ormlite.DatabaseHelper;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.enums.LogPeriod;
import com.lanvovel.enums.LogType;
import com.lanvovel.soap.parsers.LogsParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FiltersForLogTest {

    private final FiltersForLog filters = new FiltersForLog();

    /** Types 3 deposit, 2 purchase, 45 bonus; any other is a cancelled entry, which "all" hides. */
    @Test
    public void operationFilterPicksTypes() {
        // There is one entry of each known type, plus type 7, which matches none of them.
        List<LogModel> models = Arrays.asList(log(1, "3", new Date()), log(2, "2", new Date()),
                log(3, "45", new Date()), log(4, "7", new Date()));

        // ALL keeps the three known types in input order and drops type 7.
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(filters.filterByOperation(models, LogType.ALL)));
        assertEquals(Arrays.asList(1L), ids(filters.filterByOperation(models, LogType.INCOME)));
        assertEquals(Arrays.asList(2L), ids(filters.filterByOperation(models, LogType.OUTCOME)));
    }

    /** The week starts on Monday at midnight, the month on its first day at midnight. */
    @Test
    public void periodFilterCutsAtStartOfWeekAndMonth() {
        Calendar monday = midnight();
        // The loop steps back a day at a time, and on a Monday it doesn't run, so the week starts
        // today.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            monday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar first = midnight();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Each list has one entry exactly at the boundary and one a millisecond before it, so the
        // filter must include the start and exclude anything earlier.
        List<LogModel> week = Arrays.asList(log(1, "3", monday.getTime()), log(2, "3", before(monday)));
        List<LogModel> month = Arrays.asList(log(3, "3", first.getTime()), log(4, "3", before(first)));

        assertEquals(Arrays.asList(1L), ids(filters.filterByPeriod(week, LogPeriod.LAST_WEEK)));
        assertEquals(Arrays.asList(3L), ids(filters.filterByPeriod(month, LogPeriod.LAST_MONTH)));
        // ALL keeps both entries, including the one from before the first of the month.
        assertEquals(Arrays.asList(3L, 4L), ids(filters.filterByPeriod(month, LogPeriod.ALL)));
    }

    /** The cached history is listed newest first, also across a change of month. */
    @Test
    public void cachedLogIsListedNewestFirst() {
        DatabaseHelper.release();
        // Saved in date order across two months, the entries must come back reversed. Sorting by
        // day of month alone would give 1, 3, 2, because day 31 of January would outrank day 10 of
        // February.
        new LogsCache(RuntimeEnvironment.getApplication()).save(new LogsParser().parse("<Logs>"
                + "<Log id=\"1\" date=\"2015-01-31 10:00:00\" type=\"2\" amount=\"1\" balance=\"1\" place=\"A\"/>"
                + "<Log id=\"2\" date=\"2015-02-01 09:00:00\" type=\"3\" amount=\"1\" balance=\"1\" place=\"A\"/>"
                + "<Log id=\"3\" date=\"2015-02-10 12:00:00\" type=\"2\" amount=\"1\" balance=\"1\" place=\"A\"/>"
                + "</Logs>"));

        List<LogModel> listed = filters.filterLogByOperationAndPeriod(RuntimeEnvironment.getApplication(),
                LogType.ALL, LogPeriod.ALL);

        assertEquals(Arrays.asList(3L, 2L, 1L), ids(listed));
        DatabaseHelper.release();
    }

    /** Amounts are grouped in threes; kopecks show as two digits, and none when zero. */
    @Test
    public void amountsAreFormatted() {
        // Each pair is an input and its display. 1250.50 becomes "1 250,50", 35.5 is padded to
        // "35,50", and 12.345 is cut to "12,34" rather than rounded to "12,35".
        String[][] cases = {{"350.00", "350"}, {"1250.50", "1 250,50"}, {"35.5", "35,50"},
                {"1000", "1 000"}, {"12.345", "12,34"}};
        for (String[] amount : cases) {
            LogModel model = new LogModel();
            model.setLogAmount(amount[0]);
            assertEquals(amount[1], model.getLogAmount());
        }
    }

    private static LogModel log(long id, String type, Date date) {
        LogModel model = new LogModel();
        model.setLogId(id);
        model.setLogType(type);
        model.setDateInDate(date);
        return model;
    }

    private static Calendar midnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Date before(Calendar calendar) {
        // This is one millisecond before the calendar's instant, the latest time still outside the
        // period.
        return new Date(calendar.getTimeInMillis() - 1);
    }

    private static List<Long> ids(List<LogModel> models) {
        List<Long> ids = new ArrayList<>();
        for (LogModel model : models)
            ids.add(model.getLogId());
        return ids;
    }
}
