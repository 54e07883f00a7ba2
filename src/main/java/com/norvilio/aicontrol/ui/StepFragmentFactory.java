/*
 * Builds the fragment for a numbered UI step through three static creators, each covering its own
 * range of numbers. Every creator first asks the shared SparseArray cache and only on a miss calls
 * the matching newInstance; clear empties that cache for all three. A number that a creator does
 * not handle, with nothing cached under it, yields null, so callers must pick the creator that
 * owns the number.
 */
package com.norvilio.aicontrol.ui;

import android.util.SparseArray;

import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.ui.bind.auto.AutoBindFragment;
import com.norvilio.aicontrol.bind.check.BindCheckFragment;
import com.norvilio.aicontrol.bind.apcheck.CheckDeviceFragment;
import com.norvilio.aicontrol.bind.apguide.ConnectGuideFragment;
import com.norvilio.aicontrol.bind.done.BindDoneFragment;
import com.norvilio.aicontrol.bind.guide.BindGuideFragment;
import com.norvilio.aicontrol.bind.mode.BindModeFragment;
import com.norvilio.aicontrol.wifibind.WifiBindFragment;
import com.norvilio.aicontrol.home.group.GroupListFragment;
import com.norvilio.aicontrol.device.DeviceListFragment;
import com.norvilio.aicontrol.colortemp.ColorTempFragment;
import com.norvilio.aicontrol.dynmode.DynModeFragment;
import com.norvilio.aicontrol.rgb.control.RgbEffectFragment;
import com.norvilio.aicontrol.staticmode.StaticModeFragment;
import com.norvilio.aicontrol.brightness.WhiteBrightnessFragment;
import com.norvilio.aicontrol.password.account.AccountFragment;
import com.norvilio.aicontrol.password.code.CodeFragment;
import com.norvilio.aicontrol.password.create.PasswordFragment;
import com.norvilio.aicontrol.authmode.AuthModeFragment;
import com.norvilio.aicontrol.changepwd.password.ChangePwdFragment;
import com.norvilio.aicontrol.ui.security.pwd.verify.VerifyCodeFragment;
import com.norvilio.aicontrol.color.calibrate.first.FirstStepFragment;
import com.norvilio.aicontrol.color.calibrate.second.SecondStepFragment;
import com.norvilio.aicontrol.signup.password.SignUpPasswordFragment;

/**
 * Maps integer step numbers to fragments. All three creators share one static cache keyed by that
 * number, so a number must belong to one method only: 0–6, 13, 14 and 20–25 here, 15–19 for
 * createSettingFragment, 7–12 for createAccountFragment.
 */
public class StepFragmentFactory {
    /**
     * Keyed by step number; 15 is only an initial capacity hint, since SparseArray grows as
     * entries are added.
     */
    private static SparseArray<BaseFragment> cache = new SparseArray<>(15);

    /**
     * Drops every cached entry; after this, each creator falls through to newInstance for every
     * number.
     */
    public static void clear() {
        cache.clear();
    }

    public static BaseFragment createStepFragment(int step) {
        // A hit skips the switch, so whatever is cached under the number is returned as it is.
        BaseFragment fragment = cache.get(step);
        if (null == fragment) {
            // No default branch: for example, step 7 belongs to createAccountFragment, so here it
            // returns null unless something is cached under 7.
            switch (step) {
                case 0:
                    fragment = WifiBindFragment.newInstance();
                    break;
                case 1:
                    fragment = BindGuideFragment.newInstance();
                    break;
                case 2:
                    // Step 2 builds AutoBindFragment, which creates its own presenter and starts
                    // binding in initView.
                    fragment = AutoBindFragment.newInstance();
                    break;
                case 3:
                    fragment = BindDoneFragment.newInstance();
                    break;
                case 4:
                    fragment = DynModeFragment.newInstance();
                    break;
                case 5:
                    fragment = StaticModeFragment.newInstance();
                    break;
                case 6:
                    fragment = ColorTempFragment.newInstance();
                    break;
                case 13:
                    fragment = DeviceListFragment.newInstance();
                    break;
                case 14:
                    fragment = GroupListFragment.newInstance();
                    break;
                case 20:
                    fragment = RgbEffectFragment.newInstance();
                    break;
                case 21:
                    fragment = BindModeFragment.newInstance();
                    break;
                case 22:
                    fragment = ConnectGuideFragment.newInstance();
                    break;
                case 23:
                    fragment = BindCheckFragment.newInstance();
                    break;
                case 24:
                    fragment = CheckDeviceFragment.newInstance();
                    break;
                case 25:
                    fragment = WhiteBrightnessFragment.newInstance();
                    break;
            }
        }
        return fragment;
    }

    /**
     * Same lookup-then-switch pattern for numbers 15–19; any other uncached number returns null.
     */
    public static BaseFragment createSettingFragment(int step) {
        BaseFragment baseFragment = cache.get(step);
        if (null == baseFragment) {
            switch (step) {
                case 15:
                    baseFragment = AuthModeFragment.newInstance();
                    break;
                case 16:
                    baseFragment = VerifyCodeFragment.newInstance();
                    break;
                case 17:
                    baseFragment = ChangePwdFragment.newInstance();
                    break;
                case 18:
                    baseFragment = FirstStepFragment.newInstance();
                    break;
                case 19:
                    baseFragment = SecondStepFragment.newInstance();
                    break;
            }
        }
        return baseFragment;
    }

    /**
     * Numbers 7–9 build the signup screens and 10–12 the password screens; both ranges go account,
     * code, password in that order.
     */
    public static BaseFragment createAccountFragment(int type) {
        BaseFragment baseFragment = cache.get(type);
        if (null == baseFragment) {
            switch (type) {
                case 7: // 输入账号
                    // Fully qualified because the imported AccountFragment and VerifyCodeFragment
                    // names refer to classes in other packages, used by cases 10 and 16.
                    baseFragment = com.norvilio.aicontrol.signup.account.AccountFragment.newInstance();
                    break;
                case 8: // 输入验证码
                    baseFragment = com.norvilio.aicontrol.signup.verify.VerifyCodeFragment.newInstance();
                    break;
                case 9: // 设置密码
                    baseFragment = SignUpPasswordFragment.newInstance();
                    break;
                case 10: // 输入账号
                    baseFragment = AccountFragment.newInstance();
                    break;
                case 11: // 输入验证码
                    baseFragment = CodeFragment.newInstance();
                    break;
                case 12: // 设置密码
                    baseFragment = PasswordFragment.newInstance();
                    break;
            }
        }
        return baseFragment;
    }
}
