/*
 * Builds a GetCustomerCards request and keeps the raw answer of its last send for getResponse to
 * read, so send must be called first.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

import org.ksoap2.serialization.SoapObject;

/**
 * Asks for the customer's cards; getResponse() gives the card list as XML text.
 */
public class CustomerCard extends SoapMessage {

    private Object answer;

    public CustomerCard(Customer customer) {
        super("GetCustomerCards");
        request.addProperty("customerID", customer.getId());
    }

    @Override
    public Object send() {
        answer = super.send();
        return answer;
    }

    /**
     * The "Cards" text of the last answer; call it only after the answer passed the checks.
     */
    public String getResponse() {
        // Before any send, or after a send that got no answer, answer is null and this call
        // throws.
        return ((SoapObject) answer).getPropertyAsString("Cards");
    }
}
