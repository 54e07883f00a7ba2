// Stand-in for AndroidX's ContextCompat under the short name the app uses: b = getColor, d = getDrawable.
package a.f.d;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable d(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
