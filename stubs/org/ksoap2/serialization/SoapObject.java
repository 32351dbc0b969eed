/*
 * Stand-in for ksoap2's SoapObject (the ksoap2 library is not served here): only the members the
 * app uses. Own code.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A named SOAP element with ordered named properties. A property value is text or a nested
 * SoapObject; an empty element reads back as an empty SoapObject, whose text is "anyType{}".
 */
public class SoapObject {

    private String namespace;
    private String name;
    final List<String> propertyNames = new ArrayList<>();
    final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    /**
     * The text of the first property with this name; throws RuntimeException when there is none.
     */
    public String getPropertyAsString(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0)
            throw new RuntimeException("illegal property: " + name);
        return String.valueOf(propertyValues.get(index));
    }

    @Override
    public String toString() {
        // ksoap2 begins this text with the object's own name, while this stub always writes
        // anyType.
        StringBuilder text = new StringBuilder("anyType{");
        for (int i = 0; i < propertyNames.size(); i++)
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        return text.append('}').toString();
    }
}
