/*
 * Code-verification step driven by VerifyCodePresenterImpl. initView() creates the presenter,
 * which registers itself through onResult(), then reads mode from the arguments and sends the
 * first code. onCodeSent() either starts the resend countdown or opens resend at once, and a
 * complete code typed into the input goes to verifyCode(). onCodeVerified() clears the input and,
 * when the host is DetailSettingActivity, replaces this step with step 17, carrying the token.
 * This fragment owns the countdown timer and cancels it in onDestroyView().
 */
package com.norvilio.aicontrol.ui.security.pwd.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.detailsettting.DetailSettingActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.CountDownHelper;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;

/**
 * Step 16 of the change-password page: sends a code to the bound mobile number or e-mail address
 * picked on step 15 (argument "mode" 1 or 2), checks the typed code and opens step 17 with the
 * token. Uses the layout of the reset's code step.
 */
public class VerifyCodeFragment extends BaseFragment implements VerifyCodeView {

    private VerifyCodePresenter presenter;
    private VerificationCodeInput codeInput;
    private TextView sentTipView;
    private TextView refreshView;
    /**
     * Set by each startCountdown() and cleared in onDestroyView().
     */
    private CountDownHelper countDownTimer;
    /**
     * 0 when there are no arguments; 2 gives the e-mail countdown length, and any other value the
     * mobile one.
     */
    private int mode;

    public static VerifyCodeFragment newInstance() {
        return new VerifyCodeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_password_code_frag;
    }

    @Override
    protected void initViewAndData(View rootView, Bundle savedInstanceState) {
        codeInput = rootView.findViewById(R.id.id_ver_code);
        codeInput.setOnCompleteListener(this::onCodeInput);
        sentTipView = rootView.findViewById(R.id.id_sent_tip_tv);
        refreshView = rootView.findViewById(R.id.id_refresh_code);
        // Stays disabled until a send fails or the countdown ends, so no resend can be requested
        // while one is pending.
        refreshView.setEnabled(false);
        refreshView.setOnClickListener(v -> sendCode());
    }

    @Override
    protected void initView() {
        new VerifyCodePresenterImpl(appContext, this);
        Bundle arg = getArguments();
        mode = null != arg ? arg.getInt("mode") : 0;
        // sendCode() uses refreshView and presenter, so it relies on initViewAndData() having run
        // and on the constructor having called onResult().
        sendCode();
    }

    @Override
    public void onResult(VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(getActivity());
    }

    @Override
    public void onCodeSent(boolean sent, String message) {
        DialogUtils.dismissLoading();
        if (sent) {
            // presenter.getAccount() supplies the address or number shown in the sent message.
            sentTipView.setText(getString(R.string.str_pin_code_been_sent, presenter.getAccount()));
            // Resend stays disabled until the countdown's onFinish().
            startCountdown();
        } else {
            // Shows the server's message if there is one, otherwise the generic send error, and
            // resend opens at once instead of waiting.
            Toast.makeText(appContext, StringUtils.isNotEmpty(message) ? message : getString(R.string.str_tip_sent_pin_code_err),
                    Toast.LENGTH_SHORT).show();
            refreshView.setText(getString(R.string.str_resend));
            refreshView.setEnabled(true);
        }
    }

    @Override
    public void onCodeVerified(int code, String token) {
        DialogUtils.dismissLoading();
        FragmentActivity owner = getActivity();
        // Both a 200 code and a non-empty token are needed; a 200 with an empty token counts as a
        // failure.
        if (200 == code && StringUtils.isNotEmpty(token)) {
            codeInput.clearAll();
            // With any other host, the input is cleared but the page stays on this step.
            if (owner instanceof DetailSettingActivity) {
                Bundle arg = new Bundle();
                arg.putString("token", token);
                ((DetailSettingActivity) owner).replaceFragment(17, arg, true, false);
            }
        } else {
            Toast.makeText(appContext, getString(R.string.str_check_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancel and drop the timer so no later tick touches the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void sendCode() {
        // Disabled before the request, so repeated taps cannot send twice; onCodeSent() enables it
        // again on failure.
        refreshView.setEnabled(false);
        presenter.sendCode(mode);
    }

    private void onCodeInput(String code) {
        // Empty text is ignored, and only a non-empty code reaches the presenter.
        if (StringUtils.isNotEmpty(code)) {
            presenter.verifyCode(code);
        }
    }

    /**
     * Resend opens after 10 minutes for e-mail (mode 2) and 2 minutes for a mobile number, as on
     * the reset's code step.
     */
    private void startCountdown() {
        // For example, mode 2 gives 600000 ms, and any other mode gives 120000 ms.
        long total = 2 == mode ? 10L * 60_000 : 2L * 60_000;
        countDownTimer = new CountDownHelper(total, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining seconds, rounded; for example, 119400 ms left shows 119.
                // Ticks come one second apart.
                refreshView.setText(getString(R.string.str_resend_with_time, Math.round(millisUntilFinished / 1000F)));
            }

            @Override
            public void onFinish() {
                refreshView.setText(getString(R.string.str_resend));
                refreshView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }
}
