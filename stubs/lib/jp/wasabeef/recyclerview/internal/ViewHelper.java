// Stand-in for recyclerview-animators' ViewHelper under the short name the app uses: a(View) puts a view's
// alpha, scale and translation back to normal.
package d.a.a.b;

import android.view.View;

public class a_2 {
    public static void a(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
