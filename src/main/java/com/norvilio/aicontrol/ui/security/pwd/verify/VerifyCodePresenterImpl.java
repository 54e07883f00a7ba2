/*
 * Runs the two password-reset requests for the signed-in account. sendCode takes the mobile or
 * e-mail from UserSession, posts it, and keeps the token the server returns. verifyCode posts that
 * token with the typed code. The view gets loading, send and check results through callbacks, and
 * getAccount returns the display text that sendCode built.
 */
package com.norvilio.aicontrol.ui.security.pwd.verify;

import android.content.Context;

import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.UserSession;

import java.util.HashMap;

/**
 * The password reset's requests (validate/pwd/code, then validate/pwd/check) with the account
 * bound to the signed-in user.
 */
public class VerifyCodePresenterImpl implements VerifyCodePresenter {

    private final Context context;
    private final VerifyCodeView view;
    private String account;
    /**
     * Set only when the send request answers 200; verifyCode sends whatever value it holds at that
     * time.
     */
    private String token;

    public VerifyCodePresenterImpl(Context context, VerifyCodeView view) {
        this.context = context;
        this.view = view;
        // Hands this presenter to the view during construction, so the view can call it without a
        // separate setter.
        view.onResult(this);
    }

    @Override
    public void sendCode(int mode) {
        String code = UserSession.getCountryCode();
        // Any mode other than 1 uses the e-mail, e.g. mode 2 or 0. With mode 1, country code 44
        // and mobile 7000, account becomes "+44 7000".
        String bound = 1 == mode ? UserSession.getMobile() : UserSession.getEmail();
        // mobile numbers are shown with their dialling code, as on the reset page
        account = 1 == mode ? "+" + code + " " + bound : bound;
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("code", code);
        // The server gets the bare number or address, while the dialling code goes separately
        // under "code".
        arg.put("account", bound);
        ApiClient.postWithCallback(context, "validate/pwd/code", arg, view::showLoading, (respCode, data) -> {
            // Only 200 counts as sent; for any other code, data goes to the view as the message.
            boolean sent = 200 == respCode;
            if (sent) {
                token = data;
            }
            view.onCodeSent(sent, data);
        });
    }

    @Override
    public void verifyCode(String code) {
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("at", token);
        arg.put("code", code);
        // The raw response code and data go straight to onCodeVerified, and the presenter keeps
        // nothing from this reply.
        ApiClient.postWithCallback(context, "validate/pwd/check", arg, view::showLoading, view::onCodeVerified);
    }

    @Override
    public String getAccount() {
        return account;
    }
}
