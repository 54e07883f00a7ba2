/*
 * Holds the selected country and sends the code request for the account step. start must run
 * first: it creates the country object with a locale-based default, which setCountry then
 * overwrites field by field. The getters and requestCode read that same object. requestCode posts
 * the country id, dialling code and account to "validate/code", and handleCodeResponse turns the
 * reply into a single onSendCodeResult call.
 */
package com.norvilio.aicontrol.signup.account;

import android.content.Context;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class AccountPresenterImpl implements AccountPresenter {
    private AccountView view;
    private Context context;
    private CountryOrRegion country;

    public AccountPresenterImpl(Context context, AccountView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * On HTTP 200 the string is the token, and the view gets the display account; for example,
     * code "1" and mobile "5551234" give "+1 5551234". On any other status the same string is
     * passed as the error message, with a null token.
     */
    private void handleCodeResponse(boolean isMobile, String account, int httpCode, String token) {
        if (HttpURLConnection.HTTP_OK == httpCode) {
            // mobile accounts are shown with their dialling code
            view.onSendCodeResult(token, isMobile ? "+" + country.getCode() + " " + account : account);
        } else {
            view.onSendCodeResult(null, token);
        }
    }

    @Override
    public long getCountryId() {
        return country.getId();
    }

    @Override
    public String getCountryCode() {
        return country.getCode();
    }

    @Override
    public void setCountry(CountryOrRegion country) {
        this.country.setId(country.getId());
        this.country.setCode(country.getCode());
        this.country.setNameZh(country.getNameZh());
        this.country.setNameEn(country.getNameEn());
    }

    @Override
    public void requestCode(String account) {
        // Decided before posting and captured by the callback, which needs it to format the
        // account.
        boolean isMobile = StringUtils.isMobile(account);
        HashMap<String, Object> params = new HashMap<>();
        params.put("countryId", country.getId());
        params.put("code", country.getCode());
        params.put("account", account);
        ApiClient.postWithCallback(context, "validate/code", params,
                () -> view.showLoading(),
                (httpCode, token) -> handleCodeResponse(isMobile, account, httpCode, token));
    }

    @Override
    public void start() {
        // default country follows the app language
        country = new CountryOrRegion();
        // Only the name for the active language is set, and the other name stays unset.
        if (StringUtils.isChineseLocale(context)) {
            country.setId(86L);
            country.setCode("86");
            country.setNameZh("中国");
            ThreadUtils.runOnUiThread(() -> view.showCountryCode(country.getCode(), country.getNameZh()));
        } else {
            country.setId(206L);
            country.setCode("1");
            country.setNameEn("United States");
            ThreadUtils.runOnUiThread(() -> view.showCountryCode(country.getCode(), country.getNameEn()));
        }
    }
}
