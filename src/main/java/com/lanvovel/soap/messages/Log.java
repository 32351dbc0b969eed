/*
 * Builds a GetCustomerCardHistoryReportEx request from the card's number and PIN and a date range.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Card;
import com.lanvovel.soap.SoapMessage;
import com.lanvovel.utils.LogDateParser;

/**
 * Asks for the card's history of the last ten years; the answer holds
 * "GetCustomerCardHistoryReportExResult", the entries as XML text.
 */
public class Log extends SoapMessage {

    public Log(Card card) {
        super("GetCustomerCardHistoryReportEx");
        request.addProperty("cardNumber", card.getNumber());
        request.addProperty("pin", card.getPin());
        // Both bounds come from LogDateParser at construction, so the range follows the clock when
        // the message is made.
        request.addProperty("startDate", LogDateParser.getLogStartDate());
        request.addProperty("endDate", LogDateParser.getLogEndDate());
    }
}
