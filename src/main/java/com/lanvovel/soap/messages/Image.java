/*
 * Builds a GetCardImage request that names the card by its number alone, with no PIN.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Card;
import com.lanvovel.soap.SoapMessage;

/**
 * Asks for the card's front image; the answer holds "cardImage", a Base64 PNG image.
 */
public class Image extends SoapMessage {

    public Image(Card card) {
        super("GetCardImage");
        request.addProperty("cardNumber", card.getNumber());
    }
}
