/*
 * Builds a GetCouponImage request for one coupon type. The width sent is the current display width
 * in pixels, so a rotated screen asks for a different width.
 */
package com.lanvovel.soap.messages;

import android.content.Context;

import com.lanvovel.domain.Customer;
import com.lanvovel.soap.SoapMessage;

/**
 * Asks for the picture of a coupon type, as wide as the screen; the answer holds "CouponImage", a
 * Base64 PNG image, or an empty element when the type has none.
 */
public class CouponsImage extends SoapMessage {

    public CouponsImage(long couponType, Context context, Customer customer) {
        super("GetCouponImage");
        request.addProperty("customerID", customer.getId());
        request.addProperty("couponType", couponType);
        request.addProperty("width", context.getResources().getDisplayMetrics().widthPixels);
    }
}
