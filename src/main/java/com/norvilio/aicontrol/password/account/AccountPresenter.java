/*
 * Presenter calls for the account page: store the chosen country, request a reset code, read its
 * code.
 */
package com.norvilio.aicontrol.password.account;

import com.norvilio.aicontrol.base.Startable;
import com.norvilio.aicontrol.entity.CountryOrRegion;

public interface AccountPresenter extends Startable {
  /**
   * 保存国家或地区
   */
  void setCountry(CountryOrRegion country);

  /**
   * 请求验证码
   */
  void requestCode(String account);

  String getCountryCode();
}
