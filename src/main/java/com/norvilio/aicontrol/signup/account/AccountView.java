/*
 * Callbacks the account presenter uses to show loading, the code-request result and the default
 * country.
 */
package com.norvilio.aicontrol.signup.account;

import com.norvilio.aicontrol.base.Callback;

public interface AccountView extends Callback<AccountPresenter> {
    void showLoading();

    void onSendCodeResult(String token, String msgOrAccount);

    void showCountryCode(String code, String name);
}
