// Stand-in for AppCompat's ContextThemeWrapper under the short name the app uses: a context wrapped in a
// theme, with c() giving that theme's id.
package a.a.n;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class d_2 extends ContextThemeWrapper {
    private final int themeResId;

    public d_2(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    public int c() {
        return themeResId;
    }
}
