/*
 * Builds a RemindPassword request from the customer's login and e-mail, both taken as they stand
 * on the given customer.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

/**
 * Asks the server to send the customer's password to the customer's e-mail.
 */
public class PasswordAndEmail extends SoapMessage {

    public PasswordAndEmail(Customer customer) {
        super("RemindPassword");
        request.addProperty("login", customer.getLogin());
        request.addProperty("email", customer.getEmail());
    }
}
