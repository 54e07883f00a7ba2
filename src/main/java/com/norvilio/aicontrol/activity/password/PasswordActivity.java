/*
 * Hosts the password-reset flow as a series of step fragments that take turns in one content
 * frame. initData() takes the support fragment manager and shows step 10 without animation. Later
 * steps call replaceFragment() with their step number and arguments; it asks StepFragmentFactory
 * for the fragment and swaps it in.
 */
package com.norvilio.aicontrol.activity.password;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.ui.StepFragmentFactory;

/**
 * Password reset page hosting steps 10 (account), 11 (code) and 12 (new password).
 */
public class PasswordActivity extends ToolbarActivity {

    /**
     * Set in initData(), which must run before any replaceFragment() call.
     */
    private FragmentManager fragmentManager;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Puts the fragment of the step in id_content, as SignUpActivity.showFragment does; animation
     * only adds the slide animations.
     */
    public void replaceFragment(int step, Bundle args, boolean animation) {
        Fragment fragment = StepFragmentFactory.createAccountFragment(step);
        // When the factory returns null, the current fragment stays on screen and args is dropped.
        if (fragment != null) {
            fragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (animation) {
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                        R.anim.slide_left_in, R.anim.slide_right_out);
            }
            // Nothing is added to the back stack, so the replaced step is not brought back by
            // popping the stack.
            transaction.replace(R.id.id_content, fragment);
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        // the same toolbar and content frame as the change-password page
        return R.layout.lo_detail_setting_act;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        replaceFragment(10, null, false);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_forget_password);
    }
}
