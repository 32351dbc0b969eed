/*
 * Builds a GetLocations request, which carries no properties, so every instance is the same.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.soap.SoapMessage;

/**
 * Asks for the restaurant locations; the answer holds "Locations", the list as XML text.
 */
public class Locations extends SoapMessage {

    public Locations() {
        super("GetLocations");
    }
}
