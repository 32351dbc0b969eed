/*
 * Builds a GetCoupon request from two ids: the coupon's own id and the id of the customer held in
 * CustomerCache, which is read again each time one is built.
 */
package com.lanvovel.soap.messages;

import android.content.Context;

import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.soap.SoapMessage;

/**
 * Asks for the current state of one coupon of the cached customer; the answer holds "Status" and
 * "PurchaseDate".
 */
public class ItemCoupon extends SoapMessage {

    public ItemCoupon(CouponModel coupon, Context context) {
        super("GetCoupon");
        // A customer must already be cached under this context, because its id is read here at
        // construction.
        request.addProperty("customerID", CustomerCache.getCustomer(context).getId());
        request.addProperty("couponID", coupon.getIdCoupon());
    }
}
