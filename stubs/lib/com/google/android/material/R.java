// Stand-in for material's R: the two theme attributes of R.attr the app reads, declared in
// res/values/material_attrs.xml (theme: the theme used when android:theme is unset; materialThemeOverlay: the
// theme overlay).
package com.google.android.material;

public final class R {
    public static final class attr {
        public static final int theme = com.norvilio.aicontrol.R.attr.theme;
        public static final int materialThemeOverlay = com.norvilio.aicontrol.R.attr.materialThemeOverlay;
    }
}
