// Stand-in for AndroidX's GestureDetectorCompat under the short name the app uses: a = onTouchEvent.
package a.f.l;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

public class d_2 extends GestureDetectorCompat {
    public d_2(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }

    public boolean a(MotionEvent event) {
        return onTouchEvent(event);
    }
}
