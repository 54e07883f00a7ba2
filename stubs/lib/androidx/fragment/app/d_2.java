// Stand-in for AndroidX's FragmentActivity under the short name the app uses; FragmentActivity extends it,
// so a host typed d_2 and one typed FragmentActivity are the same activity.
package androidx.fragment.app;

import androidx.activity.ComponentActivity;

public class d_2 extends ComponentActivity {
}
