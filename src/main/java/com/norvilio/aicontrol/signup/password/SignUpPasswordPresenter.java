package com.norvilio.aicontrol.signup.password;

import com.norvilio.aicontrol.base.Startable;

public interface SignUpPasswordPresenter extends Startable {

    /**
     * Without a token, signUp reports failure and does not call the server.
     */
    void setToken(String token);

    /**
     * Called only after both password fields are non-empty and equal.
     */
    void signUp(String password);

    /**
     * Drops a running sign-up request, so its reply reaches no view.
     */
    void stop();
}
