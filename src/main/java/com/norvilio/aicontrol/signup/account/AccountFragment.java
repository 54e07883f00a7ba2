/*
 * Collects a mobile number or e-mail address for sign-up, asks the server to send a verification
 * code, and on success moves SignUpActivity to the code-entry step. initView creates the
 * presenter, whose start picks a default country and posts it back through showCountryCode. A
 * country chosen later in CountryActivity returns through onActivityResult and is copied into the
 * presenter. The Next button is enabled only while the protocol checkbox is ticked, and a tap
 * validates the input before presenter.requestCode. The reply comes back through showLoading and
 * onSendCodeResult.
 */
package com.norvilio.aicontrol.signup.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.browser.BrowserActivity;
import com.norvilio.aicontrol.activity.country.CountryActivity;
import com.norvilio.aicontrol.activity.signup.SignUpActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.util.TimeUtil;

public class AccountFragment extends BaseFragment implements AccountView, TextWatcher {
    private AccountPresenter presenter;
    private TextInputEditText phoneInput;
    private TextInputLayout phoneLayout;
    private TextView countryCodeText;
    private View nextButton;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_sign_up_frag;
    }

    @Override
    protected void initView() {
        new AccountPresenterImpl(appContext, this);
        // start must run before any country lookup, because the presenter creates its country
        // object there and getCountryId, getCountryCode and setCountry all read it.
        presenter.start();
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.id_select_country_lo).setOnClickListener(v -> onCountryClick(v));

        //protocol_cb
        CheckBox protocolCB = view.findViewById(R.id.id_protocol_cb);
        protocolCB.setOnCheckedChangeListener((buttonView, isChecked) -> onProtocolCheckedChange(buttonView, isChecked));

        nextButton = view.findViewById(R.id.id_next_btn);
        // Matches the checkbox's initial state, because the change listener fires only on later
        // changes.
        nextButton.setEnabled(protocolCB.isChecked());
        nextButton.setOnClickListener(v -> onNextClick(v));

        view.findViewById(R.id.id_privacy_protocol).setOnClickListener(v -> onPrivacyClick(v));

        //mobile_code_tv
        countryCodeText = view.findViewById(R.id.id_mobile_code_tv);

        //sign_up_input_layout
        phoneLayout = view.findViewById(R.id.id_sign_up_input_layout);

        //sign_up_user
        phoneInput = view.findViewById(R.id.id_sign_up_user);
        phoneInput.addTextChangedListener(this);
    }

    private void onPrivacyClick(View view) {
        openPrivacyPage();
    }

    private void onNextClick(View view) {
        submitAccount();
    }

    private void onProtocolCheckedChange(CompoundButton buttonView, boolean isChecked) {
        setNextEnabled(isChecked);
    }

    private void onCountryClick(View view) {
        openCountryPicker();
    }

    private void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    private void openPrivacyPage() {
        Intent intent = new Intent(appContext, BrowserActivity.class);
        String url = TimeUtil.decode("gS/uySlOMXp8dQgovQvANQ50Nj8cgS84M2RAN3pWd2pILnpqy2gBdQRjMTz4LXp=");
        // Under a Chinese locale "zh/" is added to the end of the decoded address.
        intent.putExtra("BROWSER_PARAM_URL", StringUtils.isChineseLocale(appContext) ? url + "zh/" : url);
        intent.putExtra("BROWSER_PARAM_MODE", 1);
        intent.putExtra("BROWSER_PARAM_TITLE", getString(R.string.str_privacy_protocol));
        intent.putExtra("clickTime", System.currentTimeMillis());
        startActivity(intent);
    }

    private void openCountryPicker() {
        Intent intent = new Intent(appContext, CountryActivity.class);
        intent.putExtra("countryId", presenter.getCountryId());
        // Request code 10 is matched in onActivityResult to pick up the chosen country, and the
        // current id goes along as "countryId".
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (10 == requestCode) {
            // A result without data is skipped, leaving the current country in place.
            if (data != null)
            {
                CountryOrRegion country = data.getParcelableExtra("data");
                // The presenter copies these fields into its own country, so the next code request
                // sends the new id and dialling code.
                presenter.setCountry(country);
                ThreadUtils.runOnUiThread(() -> showCountry(country));
            }
        }
    }

    private void showCountry(CountryOrRegion country) {
        // A Chinese locale shows the Chinese name and any other locale the English name;
        // str_mobile_code combines the name with the dialling code.
        String countryName = StringUtils.isChineseLocale(appContext) ?
                country.getNameZh() : country.getNameEn();
        countryCodeText.setText(getString(R.string.str_mobile_code, countryName, country.getCode()));
    }

    @Override
    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the text only if it is non-empty and passes either the mobile or the e-mail check.
     * Otherwise it sets the matching error on the input layout and returns null. Example: "abc" is
     * non-empty but is neither a mobile number nor an e-mail address, so the format error shows.
     */
    private String validateInput() {
        String account = phoneInput.getText() != null ? phoneInput.getText().toString() : null;
        if (StringUtils.isNotEmpty(account)) {
            if (StringUtils.isMobile(account) || StringUtils.isEmail(account)) {
                return account;
            } else {
                phoneLayout.setError(getString(R.string.str_user_name_format_validate));
            }
        } else {
            phoneLayout.setError(getString(R.string.str_user_name_can_not_be_empty));
        }
        return null;
    }

    private void submitAccount() {
        String account = validateInput();
        // A null result means validation failed and its error is already shown, so nothing is
        // sent.
        if (StringUtils.isNotEmpty(account)) {
            presenter.requestCode(account);
        }
    }

    /**
     * "account" is the display form built by the presenter, with mobile numbers prefixed by "+code
     * ". "rawAccount" keeps the text as typed, which the verify step sends back when it asks for a
     * new code.
     */
    private void navigateToVerify(String token, String account) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SignUpActivity) {
            Bundle args = new Bundle();
            args.putString("token", token);
            args.putString("account", account);
            // What this step sent, so that the verify step can ask for a new code.
            args.putLong("countryId", presenter.getCountryId());
            args.putString("countryCode", presenter.getCountryCode());
            args.putString("rawAccount", phoneInput.getText().toString());
            ((SignUpActivity)activity).showFragment(8, args, true);
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(getActivity());
    }

    @Override
    public void onSendCodeResult(String token, String msgOrAccount) {
        DialogUtils.dismissLoading();
        // A non-empty token means the code was sent and msgOrAccount holds the display account.
        // Otherwise msgOrAccount is the server's error text, and an empty one falls back to the
        // account hint.
        if (StringUtils.isNotEmpty(token)) {
            navigateToVerify(token, msgOrAccount);
        } else {
            (StringUtils.isNotEmpty(msgOrAccount)
                    ? Toast.makeText(appContext, msgOrAccount, Toast.LENGTH_SHORT)
                    : Toast.makeText(appContext, R.string.str_account_hint, Toast.LENGTH_SHORT)).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing clears any error left by validateInput.
        phoneLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showCountryCode(String code, String name) {
        // The format string takes the name first and then the code, the reverse of this method's
        // parameters.
        countryCodeText.setText(getString(R.string.str_mobile_code, name, code));
    }
}
