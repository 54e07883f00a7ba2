/*
 * Holds the token and account for the code-entry step and sends its requests to the server.
 * setTokenAndAccount must come first, because verifyCode sends the stored token. resendCode swaps
 * in a new token when the server answers 200.
 */
package com.norvilio.aicontrol.signup.verify;

import android.content.Context;

import com.norvilio.aicontrol.network.ApiClient;

import java.util.HashMap;

public class VerifyCodePresenterImpl implements VerifyCodePresenter {
    private VerifyCodeView view;
    private String token;
    private String account;
    private Context context;

    public VerifyCodePresenterImpl(Context context, VerifyCodeView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void verifyCode(String code) {
        HashMap<String, Object> params = new HashMap<>();
        // The stored token goes as "at" beside the entered code, and the view receives the status
        // and message unchanged.
        params.put("at", token);
        params.put("code", code);
        String path = "validate/check";
        ApiClient.postWithCallback(context, path, params, () -> {
            view.showLoading();
        }, (httpCode, message) -> {
            view.onCheckResult(httpCode, message);
        });
    }

    @Override
    public void resendCode(long countryId, String countryCode, String account) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("countryId", countryId);
        params.put("code", countryCode);
        params.put("account", account);
        ApiClient.postWithCallback(context, "validate/code", params, view::showLoading, (httpCode, msgOrToken) -> {
            // Only a 200 reply replaces the token, so a failed resend keeps the previous one for
            // verifyCode.
            if (200 == httpCode) {
                token = msgOrToken;
            }
            view.onResendResult(httpCode, msgOrToken);
        });
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setTokenAndAccount(String token, String account) {
        this.token = token;
        this.account = account;
    }
}
