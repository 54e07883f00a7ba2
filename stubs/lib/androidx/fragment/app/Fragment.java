// Stand-in for AndroidX's Fragment. Its FragmentManager (i_2) drives the lifecycle: v1 (onCreate), z1
// (onCreateView), U1 (onViewCreated), p1 (after the view exists), S1 (onStart); on removal D1 (onDestroyView),
// A1 (onDestroy), C1 (detach). Each short name and its real-named twin act as one method: the short one
// calls the real one, so an override of either is honoured.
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
    i_2 manager;
    ViewGroup container;
    int containerId;
    int state;
    View view;
    private Bundle arguments;

    public FragmentActivity getActivity() {
        return host;
    }

    public FragmentActivity s0() {
        return getActivity();
    }

    public Context I0() {
        return host;
    }

    public void B2(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Bundle G0() {
        return getArguments();
    }

    public Resources getResources() {
        return host.getResources();
    }

    public Resources V0() {
        return getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public String b1(int resId) {
        return getString(resId);
    }

    public String c1(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        host.startActivityFromFragment(this, intent, -1);
    }

    public void J2(Intent intent) {
        startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult through the host. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityFromFragment(this, intent, requestCode);
    }

    public void L2(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** onCreate */
    public void v1(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View z1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void U1(View view, Bundle savedInstanceState) {
        onViewCreated(view, savedInstanceState);
    }

    /** Runs once the view exists (after U1), as onActivityCreated does. */
    public void p1(Bundle savedInstanceState) {
    }

    /** onStart */
    public void S1() {
    }

    /** onDestroyView: the view is still in its container. */
    public void D1() {
    }

    public void onDestroy() {
    }

    public void A1() {
        onDestroy();
    }

    /** onDetach: the last call before the fragment leaves its activity. */
    public void C1() {
    }
}
