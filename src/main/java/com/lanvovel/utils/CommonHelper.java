/*
 * Holds process-wide static values read across the app, plus three standalone helpers: MD5 hashing
 * of text, a fire-and-forget HTTP GET, and a length and pattern check for form fields that returns
 * a ready error message.
 */
package com.lanvovel.utils;

import android.content.Context;
import android.widget.TextView;

import com.lanvovel.burgerking.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Values shared by many screens, and small text and network helpers.
 */
public class CommonHelper
{
    /**
     * Display size in pixels; MainActivity sets both when it is created.
     */
    public static int displayWidth;
    public static int displayHeight;
    /**
     * A fixed Russian locale held as a static, not taken from the device setting.
     */
    public static Locale myLocale = new Locale("ru", "RU");
    public static String confirmEmailSalt = "CONFIRM_EMAIL_SALT";

    /**
     * Lower-case hexadecimal MD5 of the UTF-8 text, always 32 characters.
     */
    public static String md5(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                // Each byte becomes two digits with any leading zero kept, so 0x0a gives "0a", and
                // the 16 digest bytes always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            // Both exceptions are wrapped as unchecked, because Java requires every platform to
            // provide MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends a GET request on the calling thread and ignores the answer; a failure is only printed.
     */
    public static void requestGet(String url)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds, so a slow server can hold the caller for about 30
            // seconds in all.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Reading the response code is what actually sends the request; on Android this call
            // must not run on the main thread.
            connection.getResponseCode();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (connection != null)
            {
                // Disconnecting in finally releases the connection after a failure as well as
                // after success.
                connection.disconnect();
            }
        }
    }

    /**
     * Checks the field's text, untrimmed, for a length from min to max and, when a pattern is
     * given, for matching it whole. Returns the error text to show, or null when the text passes.
     */
    public static String validateMessage(Context context, TextView field, int min, int max, String pattern)
    {
        String text = field.getText().toString();

        // Both bounds are inclusive: with min 2 and max 5, "a" fails while "abcde" passes.
        if (text.length() < min || text.length() > max)
        {
            return context.getString(R.string.validate_field_length, min, max);
        }
        // String.matches must match the whole text, so a pattern needs no anchors.
        if (pattern != null && !text.matches(pattern))
        {
            return context.getString(R.string.validate_field_format);
        }
        return null;
    }
}
