/*
 * Classifies colours as light or dark by weighted RGB brightness.
 */
package com.norvilio.aicontrol.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * True when the colour is light enough to need dark text on it.
     */
    public static boolean isLightColor(int color) {
        // Alpha is ignored. Pure green scores 0.587 × 255 ≈ 149.7, about 0.59 after division, so
        // it is light; pure red gives 0.299, so it is dark.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance / 255 >= 0.5;
    }
}
