/*
 * Gives a view a context that carries the theme named by its materialThemeOverlay attribute.
 * wrap() first resolves the overlay id from the view's attributes, its default style attribute and
 * its default style resource. When an id resolves, and the given context is not already a
 * ContextThemeWrapper with that same theme, wrap() builds a new ContextThemeWrapper on it. It then
 * applies the view's own android:theme, or the app-namespace theme, over it with force, so a theme
 * set directly on the view overrides the overlay. Otherwise the caller gets its own context back,
 * so wrapping twice never stacks the overlay.
 */
package com.google.android.material.theme.overlay;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

public class MaterialThemeOverlay {

    /**
     * Index 0 is android:theme and index 1 is R.attr.theme. The reads in
     * obtainAndroidThemeOverlayId() depend on this order.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[] { android.R.attr.theme, R.attr.theme };

    /**
     * Single-entry array, so the resolved overlay is read back at index 0.
     */
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[] { R.attr.materialThemeOverlay };

    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
        // No default style attribute or resource is passed here, unlike the overlay lookup, so a
        // theme supplied only through a style is not seen.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ANDROID_THEME_OVERLAY_ATTRS);
        int themeId = typedArray.getResourceId(0, 0);
        int fallbackThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // android:theme takes precedence. The second attribute is used only when theme is unset,
        // and 0 comes back when neither is set.
        if (themeId == 0)
            return fallbackThemeId;
        return themeId;
    }

    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes let a style supply the overlay when the layout itself does
        // not set it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        // Returns 0 when no overlay resolves, and wrap() then returns the context unchanged.
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return overlayId;
    }

    // Wraps the context in the overlay theme unless it already carries that theme.
    public static Context wrap(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        boolean alreadyThemed;
        boolean sameTheme;
        Context themedContext;
        int overlayId = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // A ContextThemeWrapper whose getThemeResId() already equals the overlay id is not wrapped again, so the same overlay
        // is never stacked twice.
        if (!(context instanceof ContextThemeWrapper))
            alreadyThemed = false;
        else {
            // Only an exact id match counts; a wrapper holding any other theme still gets wrapped
            // again.
            sameTheme = ((ContextThemeWrapper) context).getThemeResId() == overlayId;
            alreadyThemed = sameTheme;
        }
        if ((overlayId != 0) && !alreadyThemed) {
            themedContext = new ContextThemeWrapper(context, overlayId);
            // The theme id is read from the original context and attrs. It is applied with
            // force=true over the overlay, so its values win.
            int themeId = obtainAndroidThemeOverlayId(context, attrs);
            if (themeId != 0)
                themedContext.getTheme().applyStyle(themeId, true);
            return themedContext;
        }
        return context;
    }
}
