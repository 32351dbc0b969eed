/*
 * Builds a GetBarcode request with the same two card properties as Balance; only the operation
 * name differs.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Card;
import com.lanvovel.soap.SoapMessage;

/**
 * Checks the card number and PIN and asks for the card's barcode; the answer holds "code", a
 * Base64 PNG image.
 */
public class Barcode extends SoapMessage {

    public Barcode(Card card) {
        super("GetBarcode");
        request.addProperty("cardNumber", card.getNumber());
        request.addProperty("pin", card.getPin());
    }
}
