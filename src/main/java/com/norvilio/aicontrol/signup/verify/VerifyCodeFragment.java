/*
 * Second sign-up step: shows where the code was sent, runs a resend countdown and submits the
 * entered code. initView needs the token and account passed by the account step and stores them in
 * the presenter; without them it shows an error and goes back. A completed code goes to
 * presenter.verifyCode, and a valid reply opens the next SignUpActivity screen with the new token.
 * Resend stays disabled until the countdown finishes, then reuses the country and raw account from
 * the arguments.
 */
package com.norvilio.aicontrol.signup.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.signup.SignUpActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.CountDownHelper;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;

import java.util.concurrent.TimeUnit;

public class VerifyCodeFragment extends BaseFragment implements VerifyCodeView {
    private VerifyCodePresenter presenter;
    private VerificationCodeInput codeInput;
    private CountDownHelper countDownHelper;
    private TextView countDownText;
    private TextView resendButton;

    public static VerifyCodeFragment newInstance() {
        return new VerifyCodeFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so its ticks no longer write to resendButton once the view is torn down.
        if (null != countDownHelper) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_sign_up_code_frag;
    }

    @Override
    protected void initView() {
        // The constructor calls setPresenter, so presenter is set before the lines below use it.
        new VerifyCodePresenterImpl(appContext, this);
        boolean hasTokenAndAccount = false;
        Bundle args = getArguments();
        if (null != args) {
            String token = args.getString("token");
            String account = args.getString("account");
            if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(account)) {
                presenter.setTokenAndAccount(token, account);
                hasTokenAndAccount = true;
            }
        }
        if (!hasTokenAndAccount) {
            ComponentActivity activity = getActivity();
            if (null != activity) {
                Toast.makeText(activity, R.string.str_tip_sent_pin_code_err, Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
            }
            // Returning here skips the countdown, so resend never opens without valid arguments.
            return;
        }

        countDownText.setText(getString(R.string.str_pin_code_been_sent, presenter.getAccount()));
        // The countdown length depends on whether the stored account is an e-mail address.
        startCountDown(StringUtils.isEmail(presenter.getAccount()));
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        //ver_code_input
        codeInput = view.findViewById(R.id.id_ver_code);
        codeInput.setOnCompleteListener(s -> onCodeInputComplete(s));

        countDownText = view.findViewById(R.id.id_count_down_tv);

        resendButton = view.findViewById(R.id.id_refresh_code);
        // Stays disabled until the first countdown finishes, and onFinish turns it on.
        resendButton.setEnabled(false);
        resendButton.setOnClickListener(v -> onResendClick(v));
    }

    private void onResendClick(View view) {
        requestResend();
    }

    private void onCodeInputComplete(String code) {
        // An empty string from the input is ignored rather than sent.
        if (StringUtils.isNotEmpty(code)) {
            presenter.verifyCode(code);
        }
    }

    /**
     * The arguments were checked in initView, since resend opens only after the first countdown.
     */
    private void requestResend() {
        // Disabled first so repeated taps cannot send overlapping requests while one is running.
        resendButton.setEnabled(false);
        Bundle args = getArguments();
        // Sends rawAccount, the text as typed, rather than the display account shown in the label.
        presenter.resendCode(args.getLong("countryId"), args.getString("countryCode"), args.getString("rawAccount"));
    }

    @Override
    public void onResendResult(int httpCode, String msgOrToken) {
        DialogUtils.dismissLoading();
        // A new code was sent on status 200 with a token, and the countdown starts again.
        // Otherwise the error shows and resend stays open.
        if (200 == httpCode && StringUtils.isNotEmpty(msgOrToken)) {
            startCountDown(StringUtils.isEmail(presenter.getAccount()));
        } else {
            resendButton.setEnabled(true);
            (StringUtils.isNotEmpty(msgOrToken)
                    ? Toast.makeText(appContext, msgOrToken, Toast.LENGTH_SHORT)
                    : Toast.makeText(appContext, R.string.str_tip_request_err, Toast.LENGTH_SHORT)).show();
        }
    }

    private void startCountDown(boolean useEmail) {
        // E-mail codes get 10 minutes (600000 ms) and mobile codes 2 minutes (120000 ms), with one
        // tick each second.
        long duration = useEmail ? TimeUnit.MINUTES.toMillis(10L) : TimeUnit.MINUTES.toMillis(2L);
        // Shows the full time at once instead of waiting for the first tick.
        updateCountDownText(duration);
        // Each call stores a new helper in the field, which onDestroyView cancels. onFinish resets
        // the button text and reopens resend.
        countDownHelper = new CountDownHelper(duration, TimeUnit.SECONDS.toMillis(1L)) {
            @Override
            public void onFinish() {
                countDownHelper.cancel();
                resendButton.setText(getString(R.string.str_resend));
                resendButton.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished);
            }
        };
        countDownHelper.start();
    }

    private void updateCountDownText(long countDownInMillis) {
        // Rounds to the nearest second: 119500 ms becomes 119.5 and rounds to 120, while 119400 ms
        // gives 119.
        int seconds = Math.round(countDownInMillis / 1000f);
        resendButton.setText(getString(R.string.str_resend_with_time, seconds));
    }

    @Override
    public void setPresenter(VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    private void openNextStep(String token) {
        codeInput.clearAll();
        FragmentActivity activity = getActivity();
        if (activity instanceof SignUpActivity) {
            Bundle args = new Bundle();
            args.putString("token", token);
            ((SignUpActivity)activity).showFragment(9, args, true);
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(getActivity());
    }

    @Override
    public void onCheckResult(int httpCode, String msgOrToken) {
        DialogUtils.dismissLoading();
        // Moves on only with status 200 and a non-empty token. Any other reply shows the server
        // message, or a generic failure text when that message is empty.
        if (200 == httpCode && StringUtils.isNotEmpty(msgOrToken)) {
            openNextStep(msgOrToken);
        } else {
            (StringUtils.isNotEmpty(msgOrToken)
                    ? Toast.makeText(appContext, msgOrToken, Toast.LENGTH_SHORT)
                    : Toast.makeText(appContext, R.string.str_check_failed, Toast.LENGTH_SHORT)).show();
        }
    }
}
