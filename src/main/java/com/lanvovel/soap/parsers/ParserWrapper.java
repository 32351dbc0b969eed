/*
 * Parses one XML string with a new SAX parser from the platform factory. It returns the same
 * handler it was given, so callers read their results straight off that handler.
 */
package com.lanvovel.soap.parsers;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Runs a SAX parser over XML text from a server answer.
 */
public class ParserWrapper {

    /**
     * Feeds the text to the parser and returns the parser, which then holds what it read.
     * Unreadable text is rethrown unchecked.
     */
    public static <T extends DefaultHandler> T parse(String text, T parser) {
        try {
            // A new factory and parser on every call means no parser state is shared between calls
            // or threads.
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(text)), parser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return parser;
    }
}
