/*
 * Callbacks the password-reset presenter drives: showLoading before each request, then onCodeSent
 * or onCodeVerified with the outcome.
 */
package com.norvilio.aicontrol.ui.security.pwd.verify;

import com.norvilio.aicontrol.base.Callback;

public interface VerifyCodeView extends Callback<VerifyCodePresenter> {

    /**
     * Passed to both requests as their loading hook.
     */
    void showLoading();

    /**
     * message is the server's reason when the code was not sent, and may be empty.
     */
    void onCodeSent(boolean sent, String message);

    /**
     * code 200 with a token means the code was right; the token then sets the new password.
     */
    void onCodeVerified(int code, String token);
}
