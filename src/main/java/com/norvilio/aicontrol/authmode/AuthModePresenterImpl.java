/*
 * Presenter that only keeps its view and registers itself with that view on construction.
 */
package com.norvilio.aicontrol.authmode;

public class AuthModePresenterImpl implements AuthModePresenter {
    private AuthModeView view;
    public AuthModePresenterImpl(AuthModeView view) {
        this.view = view;
        view.setPresenter(this);
    }
}
