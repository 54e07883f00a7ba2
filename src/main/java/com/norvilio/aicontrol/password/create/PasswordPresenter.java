/*
 * Contract for submitting a new password, with a token set beforehand.
 */
package com.norvilio.aicontrol.password.create;

import com.norvilio.aicontrol.base.Startable;

public interface PasswordPresenter extends Startable {

    void submitNewPassword(String password);

    void setToken(String token);

}
