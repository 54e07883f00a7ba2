/*
 * Creates plain rounded-rectangle backgrounds for views.
 */
package com.norvilio.aicontrol.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A filled rectangle of the colour with corners of the radius in pixels.
     */
    public static Drawable createRoundedBackground(int radius, int color) {
        // Each call returns a new drawable, so one can change without affecting others. Radius is
        // in pixels, so convert dp first, e.g. with ThreadUtils.dpToPx.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
