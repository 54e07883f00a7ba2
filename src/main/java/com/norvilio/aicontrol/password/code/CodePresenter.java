package com.norvilio.aicontrol.password.code;

import com.norvilio.aicontrol.base.Startable;

/**
 * Call setCredentials before verifyCode, which sends the stored token.
 */
public interface CodePresenter extends Startable {
  /**
   * 保存凭证和账号信息
   *
   * @param token   访问凭证
   * @param account 账号
   */
  void setCredentials(String token, String account);

  /**
   * 校验验证码
   */
  void verifyCode(String code);

  /**
   * 获取当前账号
   */
  String getAccount();

  /**
   * Asks for a new code as the account step did; a new token replaces the stored one.
   */
  void resendCode(String countryCode, String account);
}
