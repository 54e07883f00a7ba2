/*
 * Hosts one content fragment chosen by a numeric type from StepFragmentFactory, starting with type
 * 15 under a change-password title. replaceFragment builds the fragment, attaches its arguments
 * and swaps it into id_content, with or without slide animations. fragmentManager is only set in
 * initData, so neither switch method may run before it.
 */
package com.norvilio.aicontrol.activity.detailsettting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.ui.StepFragmentFactory;

public class DetailSettingActivity extends ToolbarActivity {
    private FragmentManager fragmentManager;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    public void replaceFragment(int type, Bundle bundle, boolean animation, boolean toLeft) {
        Fragment fragment = StepFragmentFactory.createSettingFragment(type);
        // If the factory returns null for a type, the current fragment stays in place.
        if (fragment != null) {
            fragment.setArguments(bundle);
            if (animation) {
                FragmentTransaction ft;
                // slide direction depends on toLeft
                if (toLeft) {
                    ft = fragmentManager.beginTransaction();
                    // The four animations are enter, exit, pop enter and pop exit; the other
                    // branch mirrors them so the slide runs the other way.
                    ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                }
                ft.replace(R.id.id_content, fragment);
                // No back-stack entry is added, so back leaves the activity instead of restoring
                // the previous fragment.
                ft.commit();
            } else {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.id_content, fragment);
                ft.commit();
            }
        }
    }

    public void switchFragment(int type, boolean animation, boolean toLeft) {
        replaceFragment(type, null, animation, toLeft);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_detail_setting_act;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        switchFragment(15, false, false);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_change_password);
    }
}
