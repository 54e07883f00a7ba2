/*
 * Presenter contract for the account step: keeps the selected country and requests a verification
 * code for an account.
 */
package com.norvilio.aicontrol.signup.account;

import com.norvilio.aicontrol.base.Startable;
import com.norvilio.aicontrol.entity.CountryOrRegion;

public interface AccountPresenter extends Startable {
    long getCountryId();

    String getCountryCode();

    void setCountry(CountryOrRegion country);

    void requestCode(String account);
}
