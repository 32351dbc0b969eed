/*
 * Base class of all loyalty server requests. The constructor creates the SoapObject for the named
 * operation in a fixed namespace, and subclass constructors add its properties. send wraps the
 * object in a SOAP 1.1 envelope, posts it over HTTP and returns the body. Each send opens a new
 * transport and blocks, so it must run off the main thread.
 */
package com.lanvovel.soap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;

/**
 * One request to the loyalty server: a subclass names the operation and adds its properties.
 */
public abstract class SoapMessage {

    /**
     * The loyalty service address. Taken from the system property "loyalty.server.url" when set,
     * otherwise the stand-in server on this machine; tests set it to the server they start.
     */
    public static String serviceUrl = System.getProperty("loyalty.server.url", "http://127.0.0.1:8085/loyalty");

    private static final String NAMESPACE = "urn:loyalty";

    protected SoapObject request;

    protected SoapMessage(String operation) {
        request = new SoapObject(NAMESPACE, operation);
    }

    /**
     * Returns the answer: the response SoapObject, or the SoapFault whose fault string is the
     * error code; null when no answer could be had.
     */
    public Object send() {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        try {
            // The SOAP action is the namespace, a slash and the operation name; for Balance that
            // is urn:loyalty/GetBalance.
            new HttpTransportSE(serviceUrl).call(NAMESPACE + "/" + request.getName(), envelope);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return envelope.bodyIn;
    }
}
