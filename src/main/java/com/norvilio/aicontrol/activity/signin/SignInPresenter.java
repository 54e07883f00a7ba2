/*
 * Presenter contract for the sign-in page, used in this order: start() first, then setCountry()
 * from the picker and signIn() from the button.
 */
package com.norvilio.aicontrol.activity.signin;

import com.norvilio.aicontrol.base.Startable;
import com.norvilio.aicontrol.entity.CountryOrRegion;

/**
 * start() fills in the last signed-in account and its country, or the default country.
 */
public interface SignInPresenter extends Startable {

    void setCountry(CountryOrRegion country);

    long getCountryId();

    /**
     * Called only after the account and password passed the page's checks.
     */
    void signIn(String account, String password);
}
