/*
 * Makes a rounded-corner copy of a bitmap by drawing a rounded mask onto a new transparent canvas
 * and then compositing the picture into it.
 */
package com.lanvovel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageHelper
{
    /**
     * Returns a copy of the bitmap with its corners rounded by the given radius in pixels. A null
     * bitmap, from text that held no picture, gives null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels)
    {
        if (bitmap == null)
        {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the corners outside the mask stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        // Anti-aliasing smooths the curved edge of the mask.
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // The rounded rectangle is drawn first; SRC_IN then keeps the picture only inside it.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source bitmap is only read and is never changed; the caller gets the new bitmap.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
