/*
 * Shows the progress and outcome of checking a device over its access point during binding.
 * initView creates CheckDevicePresenterImpl, whose constructor hands itself back through onResult
 * before start runs, and initViewAndData wires the buttons and puts the screen in its checking
 * state. Results come back through the CheckDeviceView methods. A checked device moves
 * BindActivity on with its category and device code. A failure swaps the spinner for an error
 * image and the retry, previous-step and back-to-start buttons. onDestroy stops the presenter.
 */
package com.norvilio.aicontrol.bind.apcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.SimpleDeviceEntity;

public class CheckDeviceFragment extends BaseFragment implements CheckDeviceView {

    private TextView configText;

    private View progressBar;
    private View operationWrap;
    private View errorImage;

    /**
     * Set only through onResult, which the presenter constructor calls, so it is null until
     * initView has run.
     */
    private CheckDevicePresenter presenter;

    public CheckDeviceFragment() {
    }

    public static CheckDeviceFragment newInstance() {
        CheckDeviceFragment fragment = new CheckDeviceFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_ap_check_device_frag;
    }

    @Override
    protected void initView() {
        // The new presenter is not stored here: its constructor passes itself to onResult, which
        // fills the presenter field that the next line uses.
        new CheckDevicePresenterImpl(appContext, this);
        presenter.start();
    }

    @Override
    protected void initViewAndData(View rootView, Bundle savedInstanceState) {
        rootView.findViewById(R.id.id_pre_step_btn).setOnClickListener(this::onPreStepClick);
        operationWrap = rootView.findViewById(R.id.id_opr_wrap_lo);
        // The retry and navigation buttons stay hidden while checking; only showError reveals
        // them.
        operationWrap.setVisibility(View.GONE);
        rootView.findViewById(R.id.id_retry_step_btn).setOnClickListener(this::onRetryClick);
        rootView.findViewById(R.id.id_back_to_start_btn).setOnClickListener(this::onBackToStartClick);
        configText = rootView.findViewById(R.id.id_config_tv);
        errorImage = rootView.findViewById(R.id.id_error_img);
        progressBar = rootView.findViewById(R.id.id_progress_bar);
        showChecking();
    }

    @Override
    public boolean allowBackPressed() {
        // Inside BindActivity a back press is always refused and a confirmation dialog is shown
        // instead; only its positive button leaves, through exitBack, and any other host falls
        // back to the base behaviour.
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(R.string.str_tip)
                    .content(R.string.str_exit_binding_device)
                    .positiveText(R.string.str_ok)
                    .negativeText(R.string.str_cancel)
                    .onPositive(dialog -> ((BindActivity) activity).exitBack())
                    .show();
            return false;
        }
        return super.allowBackPressed();
    }

    @Override
    public void onResult(CheckDevicePresenter result) {
        this.presenter = result;
    }

    private void onPreStepClick(View clickView) {
        goToPreviousStep();
    }

    private void onRetryClick(View clickView) {
        retryCheck();
    }

    private void onBackToStartClick(View clickView) {
        goToStartStep();
    }

    private void goToStartStep() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentWithAnim(0, true, true);
        }
    }

    /**
     * Restarts the whole check from the first command, then resets the views to the checking
     * state.
     */
    private void retryCheck() {
        presenter.start();
        showChecking();
    }

    private void showChecking() {
        errorImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        configText.setText(R.string.str_checking_device);
        operationWrap.setVisibility(View.GONE);
    }

    /**
     * Error state: hides the spinner, shows the error image and the given message, and reveals the
     * operation buttons so the user can retry or navigate.
     */
    private void showError(int msgResId) {
        errorImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        configText.setText(msgResId);
        operationWrap.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeviceChecked(SimpleDeviceEntity simpleDeviceEntity) {
        // Passes the device category and code to the next step under the keys category and
        // deviceCode; outside BindActivity nothing happens and the screen stays in its checking
        // state.
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("category", simpleDeviceEntity.getCategory());
            bundle.putString("deviceCode", simpleDeviceEntity.getDeviceCode());
            ((BindActivity) activity).showFragment(23, bundle, true);
        }
    }

    @Override
    public void showPasswordSendFailed() {
        // Uses the same message as showConnectFailed, so both failures look identical on screen.
        showError(R.string.str_tip_ap_connect_failed_to_check);
    }

    @Override
    public void showSelectNetworkFirst() {
        // Shown only as a toast, so the checking views, including the spinner, stay as they are.
        Toast.makeText(appContext, R.string.str_connect_a_network_first, Toast.LENGTH_SHORT).show();
    }

    private void goToPreviousStep() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentWithAnim(21, true, true);
        }
    }

    @Override
    public void showConnectFailed() {
        showError(R.string.str_tip_ap_connect_failed_to_check);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }
}
