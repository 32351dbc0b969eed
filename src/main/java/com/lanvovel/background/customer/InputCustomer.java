/*
 * Wraps one Customer as the input value taken by the customer background tasks.
 */
package com.lanvovel.background.customer;

import com.lanvovel.domain.Customer;

public class InputCustomer {

    private Customer customer;

    public InputCustomer(Customer customer) {
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }
}
