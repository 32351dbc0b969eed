/*
 * Builds a GetBalance request from the card's number and PIN; no field is checked before it is
 * sent.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Card;
import com.lanvovel.soap.SoapMessage;

/**
 * Asks for the card's balance; the answer holds "balance".
 */
public class Balance extends SoapMessage {

    public Balance(Card card) {
        super("GetBalance");
        request.addProperty("cardNumber", card.getNumber());
        request.addProperty("pin", card.getPin());
    }
}
