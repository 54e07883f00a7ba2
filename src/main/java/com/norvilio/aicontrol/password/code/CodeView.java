package com.norvilio.aicontrol.password.code;

import com.norvilio.aicontrol.base.Callback;

/**
 * onCodeVerified receives the raw response code with the response data as token.
 */
public interface CodeView extends Callback<CodePresenter> {
  /**
   * 显示滚轮
   */
  void showLoading();

  /**
   * 验证验证码结果
   *
   * @param code  错误码（200是正确）
   * @param token 访问凭证
   */
  void onCodeVerified(int code, String token);

  /**
   * Carries the response code with the new token or an error message.
   */
  void onResendResult(int code, String msgOrToken);
}
