package com.norvilio.aicontrol.password.account;

import com.norvilio.aicontrol.base.Callback;

/**
 * A non-empty token means success. On failure accountOrError may be empty.
 */
public interface AccountView extends Callback<AccountPresenter> {

  /**
   * 账号检查返回信息
   *
   * @param accountOrError 成功时为账号，失败时为错误信息
   */
  void onAccountChecked(String token, String accountOrError);

  /**
   * 展示滚轮
   */
  void showLoading();

  /**
   * 展示国家或地区对应的手机区号
   */
  void showCountryCode(String areaCode, String countryName);
}
