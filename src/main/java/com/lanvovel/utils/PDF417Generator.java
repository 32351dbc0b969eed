/*
 * Encodes text as a PDF417 barcode with ZXing and copies the module matrix into an ARGB bitmap one
 * pixel at a time.
 */
package com.lanvovel.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;

public class PDF417Generator
{
    /**
     * Draws the text as a black on white PDF417 barcode scaled to fit the given size; ZXing keeps
     * the smallest size the code needs when the space is smaller. Returns null when the text cannot
     * be encoded.
     */
    public static Bitmap generate(String text, int width, int height)
    {
        BitMatrix matrix;
        try
        {
            matrix = new PDF417Writer().encode(text, BarcodeFormat.PDF_417, width, height);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
            return null;
        }

        // The matrix can be larger than the requested size, so the bitmap takes the matrix's size,
        // not the given width and height.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++)
        {
            for (int x = 0; x < matrixWidth; x++)
            {
                // Pixels are stored row by row: in a matrix 100 wide, x 3 and y 2 land at index
                // 203.
                pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
    }
}
