/*
 * Scales dp by densityDpi over 160, the baseline density, so at 160 dpi 1dp is 1px; the result is
 * not rounded.
 */
package com.lanvovel.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class MetricConverter
{
    /**
     * Converts density-independent pixels to pixels of the context's display: 10dp is 15px at
     * 240 dpi.
     */
    public static float convertDpToPixel(float dp, Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }
}
