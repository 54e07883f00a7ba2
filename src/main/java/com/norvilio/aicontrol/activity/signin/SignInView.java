/*
 * Callbacks that the sign-in presenter makes into its page. onResult() delivers the presenter
 * during its construction, and showCountry() and showAccount() come from start(). For each sign-in
 * attempt, showLoading() is followed by exactly one onSignInResult().
 */
package com.norvilio.aicontrol.activity.signin;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.CountryOrRegion;

public interface SignInView extends Callback<SignInPresenter> {

    /**
     * The country whose dialling code is sent with the account.
     */
    void showCountry(CountryOrRegion country);

    /**
     * The account last signed in on this phone.
     */
    void showAccount(String account);

    void showLoading();

    /**
     * errorInfo may be null; the page then shows a generic failure message.
     */
    void onSignInResult(boolean success, String errorInfo);
}
