// Stand-in for AndroidX's Fragment. Its FragmentManager drives the lifecycle: onCreate, onCreateView,
// onViewCreated, onActivityCreated (after the view exists), onStart; on removal onDestroyView, onDestroy,
// onDetach.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity host;
    FragmentManager manager;
    ViewGroup container;
    int containerId;
    int state;
    View view;
    private Bundle arguments;

    public FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Resources getResources() {
        // With no host (before add or after removal) this throws NullPointerException; the
        // library's Fragment throws IllegalStateException as not attached.
        return host.getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        host.startActivityFromFragment(this, intent, -1);
    }

    /** The result comes back to this fragment's onActivityResult through the host. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Runs once the view exists (after onViewCreated). */
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** The view is still in its container. */
    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    /** The last call before the fragment leaves its activity. */
    public void onDetach() {
    }
}
