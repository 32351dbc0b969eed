/*
 * Sets the text shadow of a log-type filter toggle. Checked buttons get a black shadow shifted 1dp
 * up, normal ones a white shadow shifted 1dp down, both with a 1dp radius converted to pixels for
 * the button's display.
 */
package com.lanvovel.helpers;

import android.graphics.Color;
import android.widget.ToggleButton;

import com.lanvovel.utils.MetricConverter;

public class ShadowHelper {

    public static void applyShadowToLogTypeFilterChecked(ToggleButton button) {
        float shadowRadius = MetricConverter.convertDpToPixel(1.f, button.getContext());
        float shadowDy = MetricConverter.convertDpToPixel(-1.f, button.getContext());
        // The framework colour resource is read in its string form and parsed back into a colour
        // int.
        int shadowColor = Color.parseColor(button.getContext().getResources().getString(android.R.color.black));
        button.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
    }

    public static void applyShadowToLogTypeFilterNormal(ToggleButton button) {
        float shadowRadius = MetricConverter.convertDpToPixel(1.f, button.getContext());
        float shadowDy = MetricConverter.convertDpToPixel(1.f, button.getContext());
        int shadowColor = Color.parseColor(button.getContext().getResources().getString(android.R.color.white));
        button.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
    }

}
