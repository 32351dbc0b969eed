/*
 * Checked exception that holds only an int code and no message text, so its getMessage returns
 * null.
 */
package com.lanvovel.exceptions;

/**
 * A failed exchange with the loyalty server, carrying the error code that PlastekErrorMessage
 * turns into text. Codes below 100 come from the server's fault string.
 */
public class SoapException extends Exception {

    /**
     * These two are the app's own codes, and PlastekErrorMessage maps each of them to its own
     * text.
     */
    public static final int NO_INTERNET = 100;
    public static final int EMPTY_ANSWER = 101;

    private int errorCode;

    public SoapException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
