// Stand-in for AndroidX's ComponentActivity: a plain android.app.Activity; the app uses only Activity members through it.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
}
