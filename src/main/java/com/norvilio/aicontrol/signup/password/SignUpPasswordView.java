/*
 * Lets a presenter report the sign-up outcome and hand itself to the view.
 */
package com.norvilio.aicontrol.signup.password;

import com.norvilio.aicontrol.base.Callback;

public interface SignUpPasswordView extends Callback<SignUpPasswordPresenter> {

    void onSignUpResult(boolean success, String errorInfo);
}
