/*
 * Converts coupon dates from the server's text form to Date, and from Date to the form the screens
 * show. Each call makes a new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.lanvovel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponDateParser
{
    /**
     * Reads a server date such as "2015-03-07T14:05:09"; anything after the seconds is ignored.
     * Missing text, or text that does not parse such as an empty element, gives null.
     */
    public static Date parseCouponDateFormat(String incomeDate)
    {
        // This check comes first because SimpleDateFormat.parse throws on null.
        if (!Empty.isNot(incomeDate))
        {
            return null;
        }
        // The time is read in the device's default time zone, because the format sets none.
        SimpleDateFormat incomeDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("ru", "RU"));
        try
        {
            return incomeDateFormat.parse(incomeDate);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * The date as the coupon screens show it: 2015-03-07 gives "07.03.2015".
     */
    public static String couponDateToStringFormat(Date date)
    {
        SimpleDateFormat preparedDateFormat = new SimpleDateFormat("dd.MM.yyyy", new Locale("ru", "RU"));

        return preparedDateFormat.format(date);
    }
}
