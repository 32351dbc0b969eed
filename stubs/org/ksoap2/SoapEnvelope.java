/*
 * Stand-in for ksoap2's SoapEnvelope (the ksoap2 library is not served here): only the members the
 * app's SOAP messages use. Own code.
 */
package org.ksoap2;

/**
 * A SOAP envelope: the request body going out and the body that came back.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    /** The answer: a SoapObject, or a SoapFault when the server reported an error. */
    public Object bodyIn;
    public Object bodyOut;

    /**
     * Only SOAP 1.1 is written, whatever the version.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
