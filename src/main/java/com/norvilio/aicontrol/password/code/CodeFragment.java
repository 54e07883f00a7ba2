/*
 * Second step of the password reset: the user types the verification code sent to the account from
 * the previous step, and a successful check opens the reset page with the returned token. initView
 * needs the token and account arguments from the account page; without both it toasts and goes
 * back. A countdown keeps resend disabled, ten minutes for an email account and two otherwise.
 * When it ends, resend opens and asks the presenter for a new code using the stored countryCode
 * and rawAccount. Presenter replies arrive through onCodeVerified and onResendResult, which close
 * the loading dialog.
 */
package com.norvilio.aicontrol.password.code;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.password.PasswordActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.CountDownHelper;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;

public class CodeFragment extends BaseFragment implements CodeView {
  public static CodeFragment newInstance() {
    return new CodeFragment();
  }

  @Override protected int getLayoutId() {
    return R.layout.lo_password_code_frag;
  }

  @Override protected void initView() {
    // The constructor calls setPresenter, so presenter is usable in the lines below.
    new CodePresenterImpl(appContext, this);
    Bundle arg = getArguments();
    boolean hasArg = false;
    if (null != arg) {
      final String token = arg.getString("token");
      final String account = arg.getString("account");
      // Both values must be non-empty; a token with an empty account still counts as missing.
      hasArg = StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(
          account);
      if (hasArg) {
        // The presenter keeps the token for verifyCode and the account for getAccount.
        presenter.setCredentials(token, account);
      }
    }
    if (!hasArg) {
      final FragmentActivity owner = getActivity();
      if (null != owner) {
        Toast.makeText(owner, R.string.str_tip_sent_pin_code_err,
            Toast.LENGTH_SHORT).show();
        // Leaves the page. The return below also skips the tip text and the countdown.
        owner.onBackPressed();
      }
      return;
    }

    sentTipView.setText(getString(R.string.str_pin_code_been_sent,
        presenter.getAccount()));
    // The check runs on the display account, so a phone account such as "+1 5550100" is not an
    // email and gets the shorter countdown.
    final boolean isEmail = StringUtils.isEmail(
        presenter.getAccount());
    startCountdown(isEmail);
  }

  @Override protected void initViewAndData(View rootView, Bundle savedInstanceState) {
    codeInput = rootView.findViewById(R.id.id_ver_code);
    codeInput.setOnCompleteListener(this::onCodeInput);

    sentTipView = rootView.findViewById(R.id.id_sent_tip_tv);
    refreshView = rootView.findViewById(R.id.id_refresh_code);
    // Resend stays disabled until the first countdown finishes.
    refreshView.setEnabled(false);
    refreshView.setOnClickListener(this::onRefreshClick);
  }

  @Override public void showLoading() {
    DialogUtils.showLoading(getActivity());
  }

  @Override public void setPresenter(CodePresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onCodeVerified(int code, String token) {
    DialogUtils.dismissLoading();
    // Success needs both a 200 code and a non-empty token; anything else shows the generic check
    // failure.
    if (200 == code && StringUtils.isNotEmpty(token)) {
      onVerifySuccess(token);
    } else {
      Toast.makeText(appContext, getString(R.string.str_check_failed),
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Stops the timer so its ticks no longer write to refreshView once the view is gone.
    if (null != countDownTimer) {
      countDownTimer.cancel();
    }
    countDownTimer = null;
  }
  private CodePresenter presenter;
  private VerificationCodeInput codeInput;
  private TextView sentTipView, refreshView;

  private void startCountdown(boolean isEmail) {
    // Email: 10 × 60000 = 600000 ms. Otherwise: 2 × 60000 = 120000 ms.
    long total = isEmail ? 10L * 60_000 : 2L * 60_000;
    // Shows the full time right away, for example 120 seconds for a phone account.
    updateCountdownText(total);

    // Each restart replaces the field with a new timer, and onFinish reads this field.
    countDownTimer = new CountDownHelper(total, 1_000) {

      @Override public void onFinish() {
        countDownTimer.cancel();
        refreshView.setText(getString(R.string.str_resend));
        // Resend becomes clickable only here or after a failed resend.
        refreshView.setEnabled(true);
      }

      @Override public void onTick(long millisUntilFinished) {
        updateCountdownText(millisUntilFinished);
      }
    };
    countDownTimer.start();
  }

  private CountDownHelper countDownTimer;

  private void onCodeInput(String code) {
    // An empty code is ignored and no request is sent.
    if (StringUtils.isNotEmpty(code)) {
      presenter.verifyCode(code);
    }
  }

  private void onVerifySuccess(String token) {
    // Clears the boxes before moving on to the reset page.
    codeInput.clearAll();
    final FragmentActivity owner = getActivity();
    if (owner instanceof PasswordActivity) {
      Bundle arg = new Bundle();
      arg.putString("token", token);
      // 12: 重置密码页面
      ((PasswordActivity) owner).replaceFragment(12, arg, true);
    }
  }

  private void onRefreshClick(View view) {
    requestCode();
  }

  private void updateCountdownText(long millisUntilFinished) {
    // Rounds to the nearest second, so 119600 ms shows 120 and 1400 ms shows 1.
    int second = Math.round(millisUntilFinished / 1000F);
    refreshView.setText(
        getString(R.string.str_resend_with_time, second));
  }

  /**
   * Disable resend first so it cannot be clicked again while the request runs. The arguments were
   * checked in initView, since resend opens only after the first countdown.
   */
  private void requestCode() {
    refreshView.setEnabled(false);
    Bundle arg = getArguments();
    // Both values were put in the arguments by the account page when it opened this page.
    presenter.resendCode(arg.getString("countryCode"), arg.getString("rawAccount"));
  }

  /**
   * A new code was sent on code 200 with a token, and the countdown starts again. Otherwise the
   * error shows and resend stays open.
   */
  @Override public void onResendResult(int code, String msgOrToken) {
    DialogUtils.dismissLoading();
    if (200 == code && StringUtils.isNotEmpty(msgOrToken)) {
      startCountdown(StringUtils.isEmail(presenter.getAccount()));
    } else {
      refreshView.setEnabled(true);
      Toast.makeText(appContext, StringUtils.isNotEmpty(msgOrToken) ? msgOrToken
          : getString(R.string.str_tip_request_err), Toast.LENGTH_SHORT).show();
    }
  }
}
