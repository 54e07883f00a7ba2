/*
 * Shows the progress of the bind check for one device and reacts to its outcome. Creating
 * BindCheckPresenterImpl in initView hands the presenter back through onResult. The category and
 * device code from the arguments are then passed to it and checking starts. Network broadcasts
 * reach it through onStartIntent, and onDestroy stops it. The presenter reports back through the
 * BindCheckView methods: success and a rejected session move BindActivity on, while the three
 * error cases swap the spinner for the error image and reveal the button that leaves binding.
 */
package com.norvilio.aicontrol.bind.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.base.BaseFragment;

/**
 * 检查配网
 */
public class BindCheckFragment extends BaseFragment implements
    BindCheckView {

    /**
     * Assigned in initViewAndData; showError and showConfiguring dereference them, so they must be
     * set before the presenter reports anything.
     */
    private TextView configText;
    private View progressBar, errorImage;
    private View preStepLayout;

    /**
     * Set only by onResult, which the presenter's constructor calls; onDestroy and onStartIntent
     * assume it is already non-null.
     */
    private BindCheckPresenter presenter;

    public static BindCheckFragment newInstance() {
        return new BindCheckFragment();
    }

    private void exitBinding() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentWithAnim(
                0, true, true);
        }
    }

    private void onPreStepClicked(View v) {
        exitBinding();
    }

    /**
     * The spinner gives way to the error image and the given string resource, and the
     * previous-step layout, hidden until now, becomes visible so the user can leave binding.
     */
    private void showError(int rs) {
        errorImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        configText.setText(rs);
        preStepLayout.setVisibility(View.VISIBLE);
    }

    private void showConfiguring() {
        errorImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        configText.setText(R.string.str_configuring);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopChecking();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_ap_check_server_frag;
    }

    @Override
    protected void initView() {
        // the presenter registers itself through onResult
        new BindCheckPresenterImpl(appContext, this);
        // Without arguments the presenter gets no device and start is never called, so the screen
        // stays in the configuring state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int categoryId = bundle.getInt("category");
            String deviceCode = bundle.getString("deviceCode");
            presenter.setDevice(categoryId, deviceCode);
            presenter.start();
        }
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.id_pre_step_btn).setOnClickListener(
            v -> onPreStepClicked(v)
        );

        preStepLayout = view.findViewById(R.id.id_pre_step_layout);
        preStepLayout.setVisibility(View.GONE);
        configText = view.findViewById(R.id.id_config_tv);
        errorImage = view.findViewById(R.id.id_error_img);
        progressBar = view.findViewById(R.id.id_progress_bar);
        showConfiguring();
    }

    /**
     * 弹出对话框提示是否真的要退出配网了
     *
     * @return 弹出对话框时返回 false
     */
    @Override
    public boolean allowBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            MaterialDialog.Builder dialogBuilder;
            dialogBuilder = new MaterialDialog.Builder(activity);
            dialogBuilder.title(R.string.str_tip);
            dialogBuilder.content(R.string.str_exit_binding_device);
            dialogBuilder.positiveText(R.string.str_ok);
            dialogBuilder.negativeText(R.string.str_cancel);
            dialogBuilder.onPositive(dialog ->
                ((BindActivity) activity).exitBack());
            dialogBuilder.show();
        } else {
            return super.allowBackPressed();
        }
        // Reached only after the dialog is shown, so back is refused for now; leaving happens only
        // through the positive button calling exitBack.
        return false;
    }

    @Override
    public void onStartIntent(Intent intent) {
        // The intent itself is not inspected; any call makes the presenter test connectivity
        // again.
        presenter.onNetworkChanged(intent);
    }

    @Override
    public void onBindSuccess() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentNoArgs(
                3, true);
        }
    }

    @Override
    public void onResult(BindCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void navigateHome() {
        FragmentActivity activity = getActivity();
        // Reached on a 403 response, after the presenter has removed the stored session id and
        // token.
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).gotoSignInActivity(
                true, true);
        }
    }

    @Override
    public void showUnsupportedCategory() {
        showError(R.string.str_not_support_category_yet);
    }

    @Override
    public void showIllegalDeviceCode() {
        showError(R.string.str_illegal_device_code);
    }

    @Override
    public void showBindFailed() {
        showError(R.string.str_failed_to_bind_device);
    }
}
