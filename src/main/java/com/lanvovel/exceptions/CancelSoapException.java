package com.lanvovel.exceptions;

/**
 * Thrown when the background task was cancelled; the run ends without a callback.
 */
public class CancelSoapException extends Exception {
}
