// Stand-in for AndroidX's FragmentActivity: owns the FragmentManager of its fragments, drives their lifecycle
// (transactions committed before the first onStart run at onStart; fragments are destroyed with the activity)
// and hands results of startActivityForResult made by a fragment back to that fragment.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private final FragmentManager fragments = new FragmentManager(this);
    private final SparseArray<Fragment> requesters = new SparseArray<>();
    private int nextRequester = 1;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.stateSaved = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.destroy();
    }

    // A fragment's request code travels in the low 16 bits; the high bits say which fragment asked.
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1, null);
            return;
        }
        int who = nextRequester++;
        requesters.put(who, fragment);
        // A requestCode using more than the low 16 bits is silently cut here; the library throws
        // IllegalArgumentException for it.
        startActivityForResult(intent, (who << 16) | (requestCode & 0xffff), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = requesters.get(requestCode >>> 16);
        if (fragment != null) {
            requesters.remove(requestCode >>> 16);
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
