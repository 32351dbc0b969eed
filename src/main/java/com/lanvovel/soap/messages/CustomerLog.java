/*
 * Builds a LoginCustomer request from the customer's login and password, both sent as plain
 * envelope properties; no customer id is sent.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

/**
 * Logs the customer in; the answer holds the profile (customerID, firstName, lastName, dob,
 * gender, address, phone, email, passport, occupation).
 */
public class CustomerLog extends SoapMessage {

    public CustomerLog(Customer customer) {
        super("LoginCustomer");
        request.addProperty("login", customer.getLogin());
        request.addProperty("password", customer.getPassword());
    }
}
