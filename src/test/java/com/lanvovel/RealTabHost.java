/*
 * Registers empty Robolectric shadows for TabHost and its nested TabSpec. Because neither class
 * overrides anything, every call reaches the framework's own methods.
 */
package com.lanvovel;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code. Robolectric's own shadows of them add no tab
 * indicators and never select the first tab, so the app's tabs would open with no screen.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
