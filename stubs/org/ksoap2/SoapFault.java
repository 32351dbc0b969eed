/*
 * Stand-in for ksoap2's SoapFault (the ksoap2 library is not served here): only the members the
 * app uses. Own code.
 */
package org.ksoap2;

/**
 * A SOAP fault answer; the loyalty server puts a numeric error code in the fault string.
 */
public class SoapFault {

    /**
     * ksoap2's SoapFault extends IOException and has more fields, such as faultcode and detail;
     * this one is a plain class that only holds the string.
     */
    public String faultstring;

    public SoapFault(String faultstring) {
        this.faultstring = faultstring;
    }
}
