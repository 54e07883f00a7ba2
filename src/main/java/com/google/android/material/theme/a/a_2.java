package com.google.android.material.theme.a;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import b.e.a.a.b_2;

public class a_2 {

    /**
     * Index 0 is android:theme and index 1 is b_2.B. The reads in a() depend on this order.
     */
    private static final int[] a = new int[] { android.R.attr.theme, b_2.B };

    private static final int[] b_4 = new int[] { b_2.s };

    private static int a(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                a);
        int themeId = typedArray.getResourceId(0, 0);
        int fallbackThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // android:theme takes precedence. The second attribute is used only when theme is unset,
        // and 0 comes back when neither is set.
        if (themeId == 0)
            return fallbackThemeId;
        return themeId;
    }

    private static int b(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                b_4, defStyleAttr, defStyleRes);
        // Returns 0 when no overlay resolves, and c() then returns the context unchanged.
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return overlayId;
    }

    // Wraps the context in the overlay theme unless it already carries that theme.
    public static Context c(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        boolean alreadyThemed;
        boolean sameTheme;
        Context themedContext;
        int overlayId = b(context, attrs, defStyleAttr, defStyleRes);
        // A ContextThemeWrapper whose getThemeResId() already equals the overlay id is not wrapped again, so the same overlay
        // is never stacked twice.
        if (!(context instanceof ContextThemeWrapper))
            alreadyThemed = false;
        else {
            sameTheme = ((ContextThemeWrapper) context).getThemeResId() == overlayId;
            alreadyThemed = sameTheme;
        }
        if ((overlayId != 0) && !alreadyThemed) {
            themedContext = new ContextThemeWrapper(context, overlayId);
            // The theme id is read from the original context and attrs. It is applied with
            // force=true over the overlay, so its values win.
            int themeId = a(context, attrs);
            if (themeId != 0)
                themedContext.getTheme().applyStyle(themeId, true);
            return themedContext;
        }
        return context;
    }
}
