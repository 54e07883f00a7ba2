// Stand-in for AndroidX's AppCompatActivity: a FragmentActivity (and so a ComponentActivity) with no more
// members of its own.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
