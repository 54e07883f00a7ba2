/*
 * Callback telling the password screen whether the change succeeded.
 */
package com.norvilio.aicontrol.password.create;

import com.norvilio.aicontrol.base.Callback;

public interface PasswordView extends Callback<PasswordPresenter> {
    void onPasswordChanged(boolean success, String message);
}
