// Stand-in for material's R.attr under the short name the app uses: the two theme attributes it reads,
// declared in res/values/material_attrs.xml (B: the theme used when android:theme is unset, s: the theme
// overlay).
package b.e.a.a;

import com.norvilio.aicontrol.R;

public class b_2 {
    public static final int B = R.attr.materialThemeFallback;
    public static final int s = R.attr.materialThemeOverlay;
}
