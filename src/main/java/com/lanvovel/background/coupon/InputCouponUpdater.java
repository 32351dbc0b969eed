/*
 * Bundles a CouponModel with a CouponFilter so both travel as one input value, and neither field
 * has a setter.
 */
package com.lanvovel.background.coupon;

import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.enums.CouponFilter;

public class InputCouponUpdater {

    private CouponModel couponModel;
    private CouponFilter filter;

    /**
     * The typeOfCoupon argument is what getFilter later returns.
     */
    public InputCouponUpdater(CouponModel couponModel, CouponFilter typeOfCoupon) {
        this.couponModel = couponModel;
        this.filter = typeOfCoupon;
    }

    public CouponModel getCouponModel() {
        return couponModel;
    }

    public CouponFilter getFilter() {
        return filter;
    }
}
