package com.norvilio.aicontrol.signup.verify;

import com.norvilio.aicontrol.base.Callback;

/**
 * onCheckResult carries the HTTP status and either a token or an error message.
 */
public interface VerifyCodeView extends Callback<VerifyCodePresenter> {
    void onCheckResult(int httpCode, String token);

    void showLoading();

    /**
     * Carries the HTTP status and either the new token or an error message.
     */
    void onResendResult(int httpCode, String msgOrToken);
}
