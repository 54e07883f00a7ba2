/*
 * Shows the progress of automatic device binding on a three-step vertical stepper. initView
 * creates the presenter, which registers itself back through setPresenter, and then starts it.
 * Presenter callbacks that may come from worker threads are posted to the UI thread before they
 * touch the stepper. On failure the step gets error text and a back button appears that returns to
 * the first screen; leaving the view cancels any running Wi-Fi configuration.
 */
package com.norvilio.aicontrol.ui.bind.auto;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.adapter.StepAdapter;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

import moe.feng.common.stepperview.VerticalStepperView;

/**
 * 自动绑定步骤界面, 主要用来显示当前绑定的状态
 */
public class AutoBindFragment extends BaseFragment implements AutoBindView {

    private VerticalStepperView stepperView;

    private View prevStepLayout;

    private AutoBindPresenter presenter;

    public static AutoBindFragment newInstance() {
        AutoBindFragment autoBindFragment = new AutoBindFragment();
        return autoBindFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_bind_auto_frag;
    }

    @Override
    protected void initViewAndData(View view, Bundle bundle) {
        stepperView = view.findViewById(R.id.id_auto_config_step_view);
        view.findViewById(R.id.id_pre_step_btn).setOnClickListener(v -> onPrevClicked(v));
        prevStepLayout = view.findViewById(R.id.id_pre_step_layout);
        // Hidden until showStepError reveals it, so the back button only appears after a failure.
        prevStepLayout.setVisibility(View.GONE);
    }

    private void onPrevClicked(View view) {
        goToFirstStep();
    }

    private void goToFirstStep() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentWithAnim(0, true, true);
        }
    }

    @Override
    protected void initView() {
        // The result is not kept here: the constructor calls setPresenter, which fills the
        // presenter field before start is called two lines below.
        new AutoBindPresenterImpl(appContext, this);
        stepperView.setStepperAdapter(new StepAdapter(appContext));
        presenter.start();
    }

    private void resetStepper() {
        stepperView.nextStep();
    }

    private void moveStepperToBind() {
        // Advances the stepper, then asks the activity for screen 3 to leave this flow.
        stepperView.nextStep();
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).showFragmentNoArgs(3, true);
        }
    }

    private void resetStepperToConnect() {
        stepperView.nextStep();
    }

    @Override
    public void showStepError(int step, String message) {
        // Maps the presenter's step numbers 1–3 to stepper indexes 0–2, each with a default text;
        // an unknown step leaves index 0 and a null default.
        int stepper = 0;
        String error = null;
        Logger.debug("step", " ==> step: " + step + " failed~ ");
        switch (step) {
            case 1:
                stepper = 0;
                error = getString(R.string.str_step_dev_connect_failed);
                break;
            case 2:
                stepper = 1;
                error = getString(R.string.str_step_dev_init_failed);
                break;
            case 3:
                stepper = 2;
                error = getString(R.string.str_step_dev_bind_failed);
                break;
        }
        // A non-empty message overrides the default; for example, step 2 with a null message puts
        // the init-failed text on index 1.
        stepperView.setErrorText(stepper, !StringUtils.isNotEmpty(message) ? error : message, true);
        prevStepLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetToConnectStep() {
        // These may be called off the UI thread, so the stepper change is posted to it.
        ThreadUtils.runOnUiThread(() -> resetStepperToConnect());
    }

    @Override
    public void resetToInitStep() {
        ThreadUtils.runOnUiThread(() -> resetStepper());
    }

    @Override
    public void moveToBindStep() {
        ThreadUtils.runOnUiThread(() -> moveStepperToBind());
    }

    /**
     * Called after the server answers 403; hands over to sign-in through the activity.
     */
    @Override
    public void moveToFinishStep() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            ((BindActivity) activity).gotoSignInActivity(true, true);
        }
    }

    @Override
    public void setPresenter(AutoBindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the static Wi-Fi task so configuration stops when this view goes away.
        if (null != presenter) {
            presenter.cancelConfig();
        }
    }

    @Override
    public boolean allowBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindActivity) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(R.string.str_tip);
            builder.content(R.string.str_exit_binding_device);
            builder.positiveText(R.string.str_ok);
            builder.negativeText(R.string.str_cancel);

            builder.onPositive(dialog -> ((BindActivity) activity).exitBack());
            builder.show();
            // False blocks the default back handling; only the dialog's positive button exits the
            // flow.
            return false;
        }
        return super.allowBackPressed();
    }


}
