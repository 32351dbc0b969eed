/*
 * Builds a GetCoupons request keyed only by the customer's card number, not by the customer id.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

/**
 * Asks for the coupons of the customer's card; the answer holds "CouponData", the list as XML
 * text.
 */
public class CouponsList extends SoapMessage {

    public CouponsList(Customer customer) {
        super("GetCoupons");
        request.addProperty("cardNumber", customer.getCardNumber());
    }
}
