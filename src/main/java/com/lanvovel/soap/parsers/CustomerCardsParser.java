/*
 * Collects the number attribute of every Card element into a list, which getCustomerCards returns
 * once ParserWrapper has run this handler over the text.
 */
package com.lanvovel.soap.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the customer's card numbers from &lt;Cards&gt;&lt;Card number="..."/&gt;...&lt;/Cards&gt;,
 * in the server's order.
 */
public class CustomerCardsParser extends DefaultHandler {

    private List<String> customerCards = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("Card"))
            customerCards.add(attributes.getValue("number"));
    }

    /**
     * Returns the live list, not a copy; a Card element without a number adds null.
     */
    public List<String> getCustomerCards() {
        return customerCards;
    }
}
