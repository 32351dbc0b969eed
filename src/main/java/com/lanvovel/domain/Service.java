/*
 * Static helper that turns Base64 image text into a bitmap, or gives null.
 */
package com.lanvovel.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lanvovel.utils.Empty;

public class Service {

    /**
     * Decodes Base64 image text as the server sends it. Empty text, or text that is no picture,
     * gives null.
     */
    public static Bitmap convertBase64StringToBitmap(String base64String) {
        if (!Empty.isNot(base64String)) {
            return null;
        }
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are no image, but malformed Base64 makes
        // Base64.decode throw instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
