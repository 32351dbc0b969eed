/*
 * Feeds the coupon and history XML to CouponsParser and LogsParser, and checks how each attribute
 * becomes a model field. Dates are compared with Date values parsed in the default time zone, so
 * the parsers are expected to read server times as local times.
 */
package com.lanvovel.soap.parsers;

import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.enums.LogType;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The lists as the loyalty server's answers carry them. */
public class ParsersTest {

    @Test
    public void couponsAreRead() throws Exception {
        // The first coupon covers the edge cases: an empty purchaseDate, a text with &quot; and
        // &amp; entities, and a fractional reserveSum.
        List<CouponModel> coupons = new CouponsParser().parse("<Coupons>"
                + "<Coupon id=\"1\" number=\"2001000000011\" type=\"1\" status=\"1\" name=\"Чизбургер\""
                + " startDate=\"2015-03-02T10:00:00\" stopDate=\"2015-04-01T23:59:59\" purchaseDate=\"\""
                + " text=\"Бургер &quot;Двойной&quot; &amp; кофе\" reserveSum=\"12.5\" reserve=\"\"/>"
                + "<Coupon id=\"2\" number=\"2001000000028\" type=\"2\" status=\"5\" name=\"Кофе\""
                + " startDate=\"2015-02-15T10:00:00\" stopDate=\"2015-03-17T23:59:59\""
                + " purchaseDate=\"2015-03-05T13:15:00\" text=\"Кофе\" reserveSum=\"0\" reserve=\"\"/>"
                + "</Coupons>");

        assertEquals(2, coupons.size());
        CouponModel free = coupons.get(0);
        assertEquals(1, free.getIdCoupon());
        assertEquals("2001000000011", free.getNumberCoupon());
        assertEquals(1, free.getTypeCoupon());
        assertEquals(1, free.getStatus());
        assertEquals(date("2015-03-02 10:00:00"), free.getStartDate());
        assertEquals(date("2015-04-01 23:59:59"), free.getStopDate());
        // An empty purchaseDate attribute gives null, not a parse error.
        assertNull(free.getPurchaseDate());
        // The entities come back as plain quote and ampersand characters.
        assertEquals("Бургер \"Двойной\" & кофе", free.getShortData());
        // A delta of 0 requires 12.5 exactly, which a double holds without rounding.
        assertEquals(12.5, free.getReserveSum(), 0);
        assertEquals(5, coupons.get(1).getStatus());
        assertEquals(date("2015-03-05 13:15:00"), coupons.get(1).getPurchaseDate());
    }

    @Test
    public void logEntriesAreRead() throws Exception {
        // Log dates use a space between date and time, unlike the "T" in the coupon dates.
        List<LogModel> logs = new LogsParser().parse("<Logs>"
                + "<Log id=\"5\" date=\"2015-03-07 14:05:09\" type=\"2\" amount=\"350.00\" balance=\"1250.50\""
                + " place=\"Ресторан на Тверской\"/>"
                + "</Logs>");

        assertEquals(1, logs.size());
        LogModel log = logs.get(0);
        assertEquals(Long.valueOf(5), log.getLogId());
        // "2015-03-07 14:05:09" is rewritten as "07.03.2015 14:05:09", and the date and time
        // halves below are split from that text.
        assertEquals("07.03.2015 14:05:09", log.getLogDate());
        assertEquals("07.03.2015", log.getDayMonthYear());
        assertEquals("14:05:09", log.getHourMinuteSecond());
        assertEquals(date("2015-03-07 14:05:09"), log.getDateInDate());
        // Type 2 is read as OUTCOME.
        assertEquals(LogType.OUTCOME, log.getLogType());
        // "350.00" loses its zero kopecks and becomes "350".
        assertEquals("350", log.getLogAmount());
        // The balance uses the same grouping as a card's: "1250.50" becomes "1 250,50".
        assertEquals("1 250,50", log.getLogBalance());
        assertEquals("Ресторан на Тверской", log.getPlace());
    }

    /**
     * Parsed in the default time zone, the same one the assertions above expect the parsers to
     * use.
     */
    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }
}
