/*
 * Plain constants with no values attached; they hold no dates themselves.
 */
package com.lanvovel.enums;

/**
 * Periods the payment log can be limited to.
 */
public enum LogPeriod {
    ALL,
    CUSTOM,
    LAST_MONTH,
    LAST_WEEK
}
