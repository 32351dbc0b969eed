/*
 * Builds an UpdateCustomer request from the customer id followed by the profile fields of
 * Profile.add, the same ones registration sends.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

/**
 * Stores the customer's edited profile.
 */
public class CustomerUpdate extends SoapMessage {

    public CustomerUpdate(Customer customer) {
        super("UpdateCustomer");
        request.addProperty("customerID", customer.getId());
        Profile.add(request, customer);
    }
}
