/*
 * Formats dates into the fixed text patterns used for log queries and log entries, always with a
 * Russian locale. getLogStartDate and getLogEndDate give a window from ten years ago up to now at
 * minute precision, while the other public methods parse an entry timestamp and reprint it as
 * full, date-only or time-only text. Each method builds its own SimpleDateFormat, so no formatter
 * is shared between threads.
 */
package com.lanvovel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogDateParser
{
	public static String getLogStartDate()
	{
		Calendar myCal = Calendar.getInstance();
		// Only year, month and day are reset, so the current hour and minute carry over into the
		// start value.
		myCal.set(myCal.get(Calendar.YEAR) - 10, myCal.get(Calendar.MONTH), myCal.get(Calendar.DAY_OF_MONTH));

		Date date = myCal.getTime();

		return formatLogDateFormat(date);
	}

	public static String getLogEndDate()
	{
		Calendar myCal = Calendar.getInstance();

		Date date = myCal.getTime();

		return formatLogDateFormat(date);
	}

	private static String formatLogDateFormat(Date date)
	{
		SimpleDateFormat preparedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("ru", "RU"));

		return preparedDateFormat.format(date);
	}

	/**
	 * For input 2001-02-03 04:05:06 the three entry formatters give 03.02.2001 04:05:06,
	 * 03.02.2001 and 04:05:06.
	 */
	public static String formatLogEntryDate(String incomeDate) throws ParseException
	{
		Date date = parseLogEntryDate(incomeDate);

		SimpleDateFormat preparedDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", new Locale("ru", "RU"));

		return preparedDateFormat.format(date);
	}

	public static String formatLogEntryYearMonthDay(String incomeDate) throws ParseException
	{
		Date date = parseLogEntryDate(incomeDate);

		SimpleDateFormat preparedDateFormat = new SimpleDateFormat("dd.MM.yyyy", new Locale("ru", "RU"));

		return preparedDateFormat.format(date);
	}

	public static String formatLogEntryHourMinuteSecond(String incomeDate) throws ParseException
	{
		Date date = parseLogEntryDate(incomeDate);

		SimpleDateFormat preparedDateFormat = new SimpleDateFormat("HH:mm:ss", new Locale("ru", "RU"));

		return preparedDateFormat.format(date);
	}

	public static Date parseLogEntryDate(String incomeDate) throws ParseException
	{
		SimpleDateFormat incomeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ru", "RU"));

		return incomeDateFormat.parse(incomeDate);
	}
}
