/*
 * Runs the add-device flow as step fragments, built by StepFragmentFactory from an integer type
 * and shown one at a time in the content container. Steps change by replacement without the back
 * stack, so back presses reach the activity, which lets the current step veto them. A connectivity
 * receiver, registered in initView and unregistered in onDestroy, forwards network changes to the
 * current step, and permission results are forwarded to it as well.
 */
package com.norvilio.aicontrol.activity.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.ui.StepFragmentFactory;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.ThreadUtils;

public class BindActivity extends ToolbarActivity {
    private static final String TAG = BindActivity.class.getSimpleName();

    private FragmentManager fragmentManager;
    /**
     * The step last created by replaceFragment; back, permission and network handling all go
     * through it.
     */
    private BaseFragment currentFragment;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_act;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initView() {
        registerNetworkReceiver();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // Starts on step type 0 with no animation.
        showFragmentNoArgs(0, false);
        findViewById(R.id.id_bg_wrap_lo).setOnClickListener(this::onBackgroundClick);
    }

    @Override
    public void onBackPressed() {
        // With no step the default back runs; otherwise a false from allowBackPressed swallows the
        // press.
        if (null == currentFragment || currentFragment.allowBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the null check in unregisterNetworkReceiver
        // makes this harmless if registration never happened.
        unregisterNetworkReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Assumes a step is showing; the results reach the activity and are handed on to that
        // step.
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menu_add_device);
    }

    /**
     * backward is fixed to false, so forward true gives the forward slide.
     */
    public void showFragment(int type, Bundle args, boolean forward) {
        replaceFragment(type, args, forward, false);
    }

    /**
     * Builds a new step for type and swaps it in. A null from the factory sets currentFragment to
     * null and leaves the screen as it was. forward false replaces without animation and ignores
     * backward; forward true enters with slide_right_in and exits with slide_left_out, and adding
     * backward true swaps these to slide_left_in and slide_right_out.
     */
    public void replaceFragment(int type, Bundle args, boolean forward,
                                boolean backward) {
        currentFragment = StepFragmentFactory.createStepFragment(type);
        if (null == currentFragment) {
            return;
        }
        if (null != args) {
            currentFragment.setArguments(args);
        }

        if (!forward) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.id_bind_content, currentFragment);
            transaction.commit();
            return;
        }

        if (backward) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.slide_left_in, R.anim.slide_right_out,
                    R.anim.slide_right_in, R.anim.slide_left_out);
            transaction.replace(R.id.id_bind_content, currentFragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.slide_right_in, R.anim.slide_left_out,
                    R.anim.slide_left_in, R.anim.slide_right_out);
            transaction.replace(R.id.id_bind_content, currentFragment);
            transaction.commit();
        }
    }

    public void showFragmentNoArgs(int type, boolean forward) {
        showFragmentWithAnim(type, forward, false);
    }

    public void showFragmentWithAnim(int type, boolean forward, boolean backward) {
        replaceFragment(type, null, forward, backward);
    }

    /**
     * Leaves through the default back handling, skipping the current step's allowBackPressed
     * check.
     */
    public void exitBack() {
        super.onBackPressed();
    }

    public void hideKeyboard() {
        // Acts only when the focused view is an EditText; with another view focused or none, the
        // keyboard is left alone.
        View v = getCurrentFocus();
        if (!(v instanceof EditText)) {
            return;
        }
        ThreadUtils.hideSoftInput(this, v);
    }

    private void onBackgroundClick(View view) {
        hideKeyboard();
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (null != networkReceiver) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Inner so it can read currentFragment; connectivity intents arriving while no step exists are
     * only logged.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "bind activity receive action: " + intent.getAction());
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (null != currentFragment) {
                    currentFragment.onStartIntent(intent);
                }
            }
        }
    }
}
