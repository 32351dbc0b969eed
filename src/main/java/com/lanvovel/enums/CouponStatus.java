/*
 * Ties a status to the server's numeric id. Only the active status, id 1, is named here.
 */
package com.lanvovel.enums;

/**
 * Coupon status as the server numbers it. Statuses 5 and 8 mark used coupons, which the list
 * darkens.
 */
public enum CouponStatus {
    ACTIVE(1);

    private final int id;

    CouponStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
