// Stand-in for material's AnimationUtils under the short name the app uses: c eases in (for hiding or
// collapsing), d eases out (for showing).
package b.e.a.a.l;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class a_2 {
    public static final TimeInterpolator c = new AccelerateInterpolator();
    public static final TimeInterpolator d = new DecelerateInterpolator();
}
