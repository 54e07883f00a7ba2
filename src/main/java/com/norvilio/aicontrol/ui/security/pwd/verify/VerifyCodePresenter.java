/*
 * Interface between the password-reset code screen and its presenter: the screen sends a code,
 * checks what the user types, and reads getAccount for display.
 */
package com.norvilio.aicontrol.ui.security.pwd.verify;

import com.norvilio.aicontrol.base.Startable;

/**
 * sendCode must succeed before verifyCode, which sends the token sendCode got.
 */
public interface VerifyCodePresenter extends Startable {

    /**
     * Sends a code to the signed-in user's mobile number (mode 1) or e-mail address (mode 2).
     */
    void sendCode(int mode);

    /**
     * Checks the code the user typed; the outcome reaches the view's onCodeVerified.
     */
    void verifyCode(String code);

    /**
     * The account the code went to, as shown to the user.
     */
    String getAccount();
}
