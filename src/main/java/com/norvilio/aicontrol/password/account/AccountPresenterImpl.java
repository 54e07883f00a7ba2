/*
 * Keeps the selected country for the account page and sends the password reset code request. The
 * constructor registers with the view. start must run before requestCode, getCountryCode or
 * setCountry, because selectedCountry is created only in loadDefaultCountry. requestCode posts the
 * country code and account to validate/pwd/code. handleRequestResult turns the reply into
 * onAccountChecked, passing the response data as the token on 200 and as the error text otherwise.
 */
package com.norvilio.aicontrol.password.account;

import android.content.Context;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

import java.util.HashMap;

public class AccountPresenterImpl implements AccountPresenter {
  public AccountPresenterImpl(Context context, AccountView view) {
    this.context = context;
    this.view = view;
    view.setPresenter(this);
  }

  @Override public void requestCode(String account) {
    // Computed before the request so the callback knows whether to prefix the country code.
    final boolean isPhone = StringUtils.isMobile(account);
    HashMap<String, Object> arg = new HashMap<>();
    arg.put("code", selectedCountry.getCode());
    arg.put("account", account);
    ApiClient.postWithCallback(context,
        "validate/pwd/code", arg,
        () -> view.showLoading(),
        (code, data) -> handleRequestResult(isPhone,
            account, code, data));
  }

  @Override public String getCountryCode() {
    return selectedCountry.getCode();
  }

  @Override public void start() {
    loadDefaultCountry();
  }

  @Override public void setCountry(CountryOrRegion country) {
    if (null != country) {
      // Copies field by field into the existing selection rather than keeping the caller's object;
      // a null country leaves the current selection as it was.
      selectedCountry.setId(country.getId());
      selectedCountry.setCode(country.getCode());
      selectedCountry.setNameZh(country.getNameZh());
      selectedCountry.setNameEn(country.getNameEn());
      selectedCountry.setNamePy(country.getNamePy());
    }
  }

  private Context context;
  private CountryOrRegion selectedCountry;
  private AccountView view;

  private void showChineseCountryName() {
    view.showCountryCode(selectedCountry.getCode(),
        selectedCountry.getNameZh());
  }

  private void showEnglishCountryName() {
    view.showCountryCode(selectedCountry.getCode(),
        selectedCountry.getNameEn());
  }

  private void handleRequestResult(boolean isPhone, String account,
      int code, String data) {
    // For a phone account 5550100 with code "1", the message becomes "+1 5550100"; an email
    // account is passed unchanged.
    if (200 == code) {
      String msg = account;
      if (isPhone) {
        msg = "+" +
            selectedCountry.getCode() + " "
            + msg;
      }
      view.onAccountChecked(data, msg);
    } else {
      // A null token signals failure to the view, and the response data is the error text, which
      // may be empty.
      view.onAccountChecked(null, data);
    }
  }

  private void loadDefaultCountry() {
    selectedCountry = new CountryOrRegion();
    Runnable ui;
    // A Chinese locale defaults to code 86 with only the Chinese name set. Any other locale
    // defaults to code 1 with only the English name set. The matching show method reads just the
    // name that was set.
    if (StringUtils.isChineseLocale(context)) {
      selectedCountry.setId(86L);
      selectedCountry.setCode("86");
      selectedCountry.setNameZh("中国");
      ui = this::showChineseCountryName;
    } else {
      selectedCountry.setId(1L);
      selectedCountry.setCode("1");
      selectedCountry.setNameEn("United States");
      ui = this::showEnglishCountryName;
    }
    // The label update is posted to the UI thread.
    ThreadUtils.runOnUiThread(ui);
  }
}
