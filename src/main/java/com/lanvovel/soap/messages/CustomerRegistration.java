/*
 * Builds a RegisterCustomer request: the login and password, the card number with its PIN, and
 * then the profile fields that Profile.add appends, the same ones CustomerUpdate sends.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

/**
 * Registers the customer with the chosen card; the answer holds the new "customerID".
 */
public class CustomerRegistration extends SoapMessage {

    public CustomerRegistration(Customer customer) {
        super("RegisterCustomer");
        request.addProperty("login", customer.getLogin());
        request.addProperty("password", customer.getPassword());
        request.addProperty("cardNumber", customer.getCardNumber());
        request.addProperty("pin", customer.getCardPinCode());
        Profile.add(request, customer);
    }
}
