// Stand-in for recyclerview-animators' ViewHelper: clear(View) puts a view's alpha, scale and translation back
// to normal.
package jp.wasabeef.recyclerview.internal;

import android.view.View;

public final class ViewHelper {
    /**
     * Leaves rotation and pivot, unlike the library.
     */
    public static void clear(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
