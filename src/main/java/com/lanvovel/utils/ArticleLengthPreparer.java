/*
 * Shortens each text of an array with one StringTrimmer set to the given length, and returns a new
 * array while leaving the input untouched.
 */
package com.lanvovel.utils;

public class ArticleLengthPreparer
{
    /**
     * Shortens every entry with StringTrimmer to the given length plus "...". Order and count are
     * kept, so a position in the result is the same position in the input.
     */
    public static String[] prepare(String[] articles, int length)
    {
        StringTrimmer trimmer = new StringTrimmer();
        trimmer.setAppropriateTitleLength(length);

        // An empty input gives an empty result; a null array throws at this line.
        String[] prepared = new String[articles.length];
        for (int i = 0; i < articles.length; i++)
        {
            prepared[i] = trimmer.trim(articles[i]);
        }
        return prepared;
    }
}
