package com.lanvovel.domain;

/**
 * Result type of background tasks that only report that they ended; they hand over no value.
 */
public class SuccessEnd {
}
