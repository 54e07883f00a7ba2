package com.norvilio.aicontrol.signup.verify;

import com.norvilio.aicontrol.base.Startable;

/**
 * Call setTokenAndAccount before verifyCode; the stored token goes out with each check.
 */
public interface VerifyCodePresenter extends Startable {
    void verifyCode(String code);

    String getAccount();

    void setTokenAndAccount(String token, String account);

    /**
     * Asks for a new code as the account step did; a new token replaces the stored one.
     */
    void resendCode(long countryId, String countryCode, String account);
}
