/*
 * Success gets the typed result, while fail gets a ready-made message rather than a code. Update
 * carries progress values.
 */
package com.lanvovel.soap.interfaces;

/**
 * What a background SOAP task reports to its fragment, on the UI thread.
 */
public interface SoapFragmentInterface<T> {

    void onSoapSuccess(T result);

    /**
     * The error text for the user.
     */
    void onSoapFail(String errorMessage);

    /**
     * A string resource id, optionally followed by a count.
     */
    void onSoapUpdate(Integer... statusArgs);
}
