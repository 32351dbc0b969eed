package com.lanvovel.exceptions;

/**
 * A server fault on an optional step; the caller goes on without it.
 */
public class SilentSoapException extends Exception {
}
