/*
 * Stand-in for ksoap2's HttpTransportSE (the ksoap2 library is not served here): posts the
 * envelope over HTTP and reads the answer. Own code.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends SOAP requests to one service address.
 */
public class HttpTransportSE {

    private String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Posts the envelope's request and stores the answer in envelope.bodyIn. A SOAP fault comes
     * back with HTTP status 500 and is read like any other answer.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope.createRequestData());
            }
            try (InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream()) {
                if (in == null)
                    throw new IOException("HTTP " + connection.getResponseCode());
                // In ksoap2 a malformed answer surfaces as XmlPullParserException, but here every
                // parse failure arrives as IOException.
                envelope.parse(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
