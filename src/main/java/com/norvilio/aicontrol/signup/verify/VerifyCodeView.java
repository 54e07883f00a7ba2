package com.norvilio.aicontrol.signup.verify;

import com.norvilio.aicontrol.base.Callback;

/**
 * onCheckResult carries the HTTP status and either a token or an error message.
 */
public interface VerifyCodeView extends Callback<VerifyCodePresenter> {
    void onCheckResult(int httpCode, String token);

    void showLoading();
}
