/*
 * Builds an AddCustomerCard request linking one card, given by number and PIN, to the customer id.
 * A fault of 34 matches PlastekErrorMessage.CARD_ALREADY_LINKED.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Card;
import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

/**
 * Links the card to the customer; fault 34 means it is linked already.
 */
public class CustomerCardAdder extends SoapMessage {

    public CustomerCardAdder(Card card, Customer customer) {
        super("AddCustomerCard");
        request.addProperty("customerID", customer.getId());
        request.addProperty("cardNumber", card.getNumber());
        request.addProperty("pin", card.getPin());
    }
}
