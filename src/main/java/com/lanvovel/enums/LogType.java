/*
 * Plain constants with no data. The four after ALL are the kinds a single entry can have.
 */
package com.lanvovel.enums;

/**
 * Kinds of payment log entries; ALL is only used as a filter.
 */
public enum LogType {
    ALL,
    INCOME,
    OUTCOME,
    BONUS,
    CANCEL
}
