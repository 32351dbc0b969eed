/*
 * Turns history XML into LogModel entries. parse runs this handler through ParserWrapper, and each
 * Log element adds one model to the list that parse returns. All four date fields come from the
 * one date attribute through LogDateParser.
 */
package com.lanvovel.soap.parsers;

import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.utils.LogDateParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads card history entries from &lt;Logs&gt;&lt;Log .../&gt;...&lt;/Logs&gt;; the date comes as
 * "yyyy-MM-dd HH:mm:ss" and is kept as text, as a Date and as its day and time parts.
 */
public class LogsParser extends DefaultHandler {

    private List<LogModel> logs = new ArrayList<>();

    public List<LogModel> parse(String text) {
        return ParserWrapper.parse(text, this).logs;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (!qName.equals("Log"))
            return;
        LogModel log = new LogModel();
        String date = attributes.getValue("date");
        // Long.valueOf fails on a missing id just as it does on a non-numeric one.
        log.setLogId(Long.valueOf(attributes.getValue("id")));
        log.setPlace(attributes.getValue("place"));
        // A date that LogDateParser cannot read is rethrown unchecked, which ends the whole parse,
        // so no partial list is ever returned.
        try {
            log.setLogDate(LogDateParser.formatLogEntryDate(date));
            log.setDateInDate(LogDateParser.parseLogEntryDate(date));
            log.setDayMonthYear(LogDateParser.formatLogEntryYearMonthDay(date));
            log.setHourMinuteSecond(LogDateParser.formatLogEntryHourMinuteSecond(date));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        log.setLogType(attributes.getValue("type"));
        log.setLogAmount(attributes.getValue("amount"));
        log.setLogBalance(attributes.getValue("balance"));
        logs.add(log);
    }
}
