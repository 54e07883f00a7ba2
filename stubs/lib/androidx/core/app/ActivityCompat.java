// Stand-in for AndroidX's ActivityCompat: hands on to Activity.requestPermissions; the answer comes to the
// activity's onRequestPermissionsResult.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
