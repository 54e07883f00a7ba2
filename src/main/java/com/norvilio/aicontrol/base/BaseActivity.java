/*
 * Base screen whose onCreate runs a fixed sequence: it stores the application context, sets an
 * optional immersive status bar, calls the onPreCreate hook, sets the subclass layout, then calls
 * initData, afterInit and initView. Because of that order the layout exists by initData, and
 * afterInit, which toolbar subclasses use, runs before initView. Every startActivity and
 * startActivityForResult plays the forward transition, and back press finishes with the backward
 * one. handleResponseCode turns a status code into a toast, a jump to sign-in or home, or a true
 * result for success.
 */
package com.norvilio.aicontrol.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.activity.splash.SignInSplashActivity;
import com.norvilio.aicontrol.util.StringUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context appContext;

    /**
     * Only takes effect when a subclass returns true from isImmersive. On API 21 and above it lays
     * content out behind a transparent status bar.
     */
    private void setStatusBar() {
        if (isImmersive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Opens sign-in and finishes this screen. With clearTask, NEW_TASK together with CLEAR_TASK
     * empties the task, so back cannot return to earlier screens.
     */
    public void gotoSignInActivity(boolean clearTask, boolean showTip) {
        if (showTip) {
            Toast.makeText(appContext, R.string.str_sign_in_failure, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(this, SignInActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // startActivity is overridden below, so this navigation also plays the forward animation.
        startActivity(intent);
        finish();
    }

    public void gotoSignInSplashActivity(boolean clearTask) {
        Intent intent = new Intent(appContext, SignInSplashActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected void afterInit(Bundle savedInstanceState) {
    }

    /**
     * overridePendingTransition must follow finish() directly to apply to this exit.
     */
    protected void finishWithAnimation(boolean animation) {
        finish();
        if (animation) {
            overridePendingTransition(R.anim.activity_backward_enter, R.anim.activity_backward_exit);
        }
    }

    public boolean isImmersive() {
        return false;
    }

    protected void onPreCreate() {

    }

    protected void startActivityWithAnimation(Intent intent, boolean animation) {
        super.startActivity(intent);
        if (animation) {
            overridePendingTransition(R.anim.activity_forward_enter, R.anim.activity_forward_exit);
        }
    }

    /**
     * Returns true only for 200; every other code returns false after acting on it. 403 goes to
     * sign-in with a tip, clearing the stack. 405 goes home, and 406 and 407 show a toast and then
     * go home. Any other code shows tip, or defTip when tip is empty. For example, (500, "",
     * "Failed") shows "Failed" and returns false.
     */
    public boolean handleResponseCode(int code, String tip, String defTip) {
        if (200 == code) {
            return true;
        }

        if (403 == code) {
            gotoSignInActivity(true, true);
        } else if (405 == code) {
            gotoHomeActivity(true);
        } else if (406 == code) {
            Toast.makeText(appContext, R.string.str_device_is_off, Toast.LENGTH_SHORT).show();
            gotoHomeActivity(true);
        } else if (407 == code) {
            Toast.makeText(appContext, R.string.str_device_is_offline, Toast.LENGTH_SHORT).show();
            gotoHomeActivity(true);
        } else {
            Toast toast;
            if (StringUtils.isNotEmpty(tip)) {
                toast = Toast.makeText(appContext, tip, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(appContext, defTip, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
        return false;
    }

    public void gotoHomeActivity(boolean clearTask) {
        Intent intent = new Intent(appContext, HomeActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setStatusBar();
        onPreCreate();
        setContentView(getLayoutId());
        // initData runs after setContentView, so views can already be looked up in it.
        initData(savedInstanceState);
        afterInit(savedInstanceState);
        initView();
    }

    /**
     * Routes every start through the animated helper. That helper calls super.startActivity,
     * because calling this override would recurse.
     */
    @Override
    public void startActivity(Intent intent) {
        startActivityWithAnimation(intent, true);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_forward_enter, R.anim.activity_forward_exit);
    }
}
