/*
 * A single null-safe emptiness check for strings, used before parsing dates.
 */
package com.lanvovel.utils;

public class Empty
{
    /**
     * True when the text is neither null nor "".
     */
    public static boolean isNot(String text)
    {
        return text != null && text.length() > 0;
    }
}
