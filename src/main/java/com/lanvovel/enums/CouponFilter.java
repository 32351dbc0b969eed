/*
 * Plain constants without data, one for each way the coupon list can be narrowed.
 */
package com.lanvovel.enums;

/**
 * Coupon list filters: every coupon, only active ones, or those of the last month.
 */
public enum CouponFilter {
    ALL,
    ACTIVE,
    MONTH
}
