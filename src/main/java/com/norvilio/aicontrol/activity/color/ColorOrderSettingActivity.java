/*
 * Screen for choosing the RGB channel order: it hosts the setting fragment for category 18 and
 * asks for confirmation before leaving. Confirming calls the presenter, which sends the exit
 * request. The view shows loading when the request starts and closes the screen once the result
 * arrives. The presenter is created in initView and installs itself through setPresenter, and
 * initData must obtain the fragment manager before the first fragment is opened.
 */
package com.norvilio.aicontrol.activity.color;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.ui.StepFragmentFactory;
import com.norvilio.aicontrol.util.DialogUtils;

public class ColorOrderSettingActivity extends ToolbarActivity implements ColorOrderView {
    
    private ColorOrderPresenter presenter;
    private FragmentManager fragmentManager;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }
    
    /**
     * This only sends the exit command. onExitResult closes the screen on every answer, success or
     * failure.
     */
    private void finishBack() {
        presenter.exitRgbCalibration();
    }

    public void openFragment(int category, boolean anim) {
        replaceFragment(category, anim, false, null);
    }

    /**
     * Swaps the content area to the fragment the factory builds for the category, and does nothing
     * if the factory returns null. With animation, isFromLeft makes the new fragment enter from
     * the left while the old one leaves to the right; otherwise the directions are mirrored. The
     * last two animations play when the transaction is popped.
     */
    public void replaceFragment(int category, boolean anim, boolean isFromLeft, Bundle args) {
        Fragment fragment = StepFragmentFactory.createSettingFragment(category);
        if (null == fragment) {
            return;
        }
        fragment.setArguments(args);
        if (anim) {
            FragmentTransaction transaction;
            if (isFromLeft) {
                transaction = fragmentManager.beginTransaction()
                       .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                               R.anim.slide_right_in, R.anim.slide_left_out);
            } else {
                transaction = fragmentManager.beginTransaction()
                       .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                               R.anim.slide_left_in, R.anim.slide_right_out);
            }
            transaction.replace(R.id.id_content, fragment)
                    .commit();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.id_content, fragment)
                    .commit();
        }
    }
    
    /**
     * Closes the screen directly through the parent handler, skipping the confirmation dialog in
     * onBackPressed.
     */
    public void finishBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void setPresenter(ColorOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onExitStart() {
        DialogUtils.showLoading(this);
    }

    @Override
    public void onExitResult(int responseCode, String errorMessage) {
        DialogUtils.dismissLoading();
        // str_failed_2_opr is handed over as the failure message; the boolean result is ignored
        // because the screen closes next either way.
        handleResponseCode(responseCode, errorMessage, getString(R.string.str_failed_2_opr));
        // Uses super so the screen closes on every answer instead of reopening the confirmation
        // dialog.
        super.onBackPressed();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.lo_color_order_setting_act;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initView() {
        // The instance is not kept here; its constructor calls setPresenter, which stores it in
        // the presenter field.
        new ColorOrderPresenterImpl(appContext, this);
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be set before openFragment, because replaceFragment begins its transaction on this
        // manager.
        fragmentManager = getSupportFragmentManager();
        openFragment(18, false);
    }

    // Ask before discarding the calibration; confirming leaves RGB calibration on the device.
    @Override
    public void onBackPressed() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.str_tip)
               .content(R.string.str_discard_calibration)
               .positiveText(getString(R.string.str_ok))
               .negativeText(getString(R.string.str_cancel))
               .onPositive((MaterialDialog dialog) -> {
                   finishBack();
               })
               .show();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_rgb_order);
    }
}
