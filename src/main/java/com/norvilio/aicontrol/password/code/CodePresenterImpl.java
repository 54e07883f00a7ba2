/*
 * Stores the token and account handed over from the account step and sends the entered code with
 * the token to validate/pwd/check. It also asks validate/pwd/code for a new code. setCredentials
 * must run before verifyCode so the token is set. Both replies go to the CodeView as they arrive,
 * except that a 200 resend reply first replaces the stored token, so later checks send the newest
 * token.
 */
package com.norvilio.aicontrol.password.code;

import android.content.Context;

import com.norvilio.aicontrol.network.ApiClient;

import java.util.HashMap;

public class CodePresenterImpl implements CodePresenter {

  public CodePresenterImpl(Context context, CodeView codeView) {
    this.context = context;
    this.view = codeView;
    codeView.setPresenter(this);
  }

  @Override public void setCredentials(String token, String account) {
    this.token = token;
    this.account = account;
  }

  @Override public void verifyCode(String code) {
    HashMap<String, Object> arg = new HashMap<>();
    // The token is the one from setCredentials or from the latest successful resend.
    arg.put("at", token);
    arg.put("code", code);
    ApiClient.postWithCallback(context,
        "validate/pwd/check", arg,
        () -> view.showLoading(),
        (respCode, data) -> {
          view.onCodeVerified(respCode, data);
        });
  }

  @Override public void resendCode(String countryCode, String account) {
    HashMap<String, Object> arg = new HashMap<>();
    arg.put("code", countryCode);
    arg.put("account", account);
    ApiClient.postWithCallback(context,
        "validate/pwd/code", arg,
        () -> view.showLoading(),
        (code, data) -> {
          if (200 == code) {
            token = data;
          }
          view.onResendResult(code, data);
        });
  }

  /**
   * 获取当前账号
   */
  @Override public String getAccount() {
    return account;
  }

  private Context context;
  private CodeView view;
  private String token;
  private String account;
}
