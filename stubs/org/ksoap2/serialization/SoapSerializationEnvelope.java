/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (the ksoap2 library is not served here): writes
 * the request envelope and reads the answer with the platform XML parser. Own code.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * SOAP 1.1 envelope whose body is one SoapObject with text properties.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The request envelope as UTF-8 bytes: the operation element in its namespace, each property
     * an unqualified child element (empty for null).
     */
    public byte[] createRequestData() {
        // In ksoap2 the transport builds the request bytes, and the envelope adds xsi:type
        // attributes unless implicitTypes is set, whereas this stub writes untyped elements.
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>")
                .append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(body.getNamespace()).append("\">");
        for (int i = 0; i < body.propertyNames.size(); i++) {
            String name = body.propertyNames.get(i);
            Object value = body.propertyValues.get(i);
            xml.append('<').append(name).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(name).append('>');
        }
        xml.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads an answer envelope into bodyIn: a SoapFault for a Fault element, otherwise the first
     * element of the Body as a SoapObject.
     */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // ksoap2 reads the answer from an XmlPullParser, not from an InputStream.
            body = (Element) factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP answer", e);
        }
        Element answer = firstElement(body);
        if (answer == null)
            throw new IOException("empty SOAP body");
        // ksoap2 also reads faultcode, faultactor and detail, but this stub keeps only
        // faultstring, so a Fault without one throws RuntimeException.
        if ("Fault".equals(answer.getLocalName()))
            bodyIn = new SoapFault(read(answer).getPropertyAsString("faultstring"));
        else
            bodyIn = read(answer);
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element property = (Element) child;
                // ksoap2 stores a simple text property as a SoapPrimitive, while this stub stores
                // a plain String.
                Object value = firstElement(property) != null || property.getTextContent().isEmpty()
                        ? read(property) : property.getTextContent();
                object.addProperty(property.getLocalName(), value);
            }
        }
        return object;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
            if (child instanceof Element)
                return (Element) child;
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
