/*
 * Sign-in screen, one half of a view/presenter pair. initView() creates SignInPresenterImpl, which
 * hands itself back through onResult(); start() then fills in the country and the last account
 * through showCountry() and showAccount(). initData() binds the fields and the click handlers. The
 * country row opens CountryActivity for a result, and the sign-in button runs the local checks in
 * submit() before calling the presenter's signIn(). The presenter reports back through
 * showLoading() and then onSignInResult().
 */
package com.norvilio.aicontrol.activity.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.country.CountryActivity;
import com.norvilio.aicontrol.activity.password.PasswordActivity;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;

/**
 * Sign-in page: country, account (mobile number or e-mail) and password. Success goes home.
 */
public class SignInActivity extends ToolbarActivity implements SignInView {

    /**
     * Request code for the country picker, which answers with the "data" extra.
     */
    private static final int REQUEST_COUNTRY = 10;

    /**
     * Set only through onResult(), which the presenter's constructor calls.
     */
    private SignInPresenter presenter;
    private TextView countryText;
    private EditText accountInput;
    private TextInputLayout accountLayout;
    private EditText passwordInput;
    private TextInputLayout passwordLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.str_sign_in);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        countryText = findViewById(R.id.id_mobile_code_tv);
        accountInput = findViewById(R.id.id_input_account);
        accountLayout = findViewById(R.id.id_account_input_layout);
        passwordInput = findViewById(R.id.id_password);
        passwordLayout = findViewById(R.id.id_password_input_layout);
        clearErrorOnEdit(accountInput, accountLayout);
        clearErrorOnEdit(passwordInput, passwordLayout);

        // presenter is read when the row is clicked, not when the listener is set, so the listener
        // can be attached before the presenter exists.
        findViewById(R.id.id_select_country_lo).setOnClickListener(v -> {
            Intent intent = new Intent(appContext, CountryActivity.class);
            intent.putExtra("countryId", presenter.getCountryId());
            startActivityForResult(intent, REQUEST_COUNTRY);
        });
        findViewById(R.id.id_sign_in_btn).setOnClickListener(v -> submit());
        findViewById(R.id.id_forget_password).setOnClickListener(
                v -> startActivity(new Intent(appContext, PasswordActivity.class)));
    }

    @Override
    protected void initView() {
        // The constructor hands the presenter back through onResult.
        new SignInPresenterImpl(appContext, this);
        // start() writes to countryText and accountInput, so initData() must already have bound
        // those views.
        presenter.start();
    }

    @Override
    public void onResult(SignInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, leaves the current country as it was.
        if (REQUEST_COUNTRY == requestCode && RESULT_OK == resultCode && data != null) {
            CountryOrRegion country = data.getParcelableExtra("data");
            // The presenter is updated first, so the next sign-in sends this country's code; the
            // label is updated after.
            presenter.setCountry(country);
            showCountry(country);
        }
    }

    @Override
    public void showCountry(CountryOrRegion country) {
        // A Chinese locale shows the Chinese name and any other locale the English name;
        // str_mobile_code takes the name as its first argument and the dialling code as its
        // second.
        String name = StringUtils.isChineseLocale(appContext) ? country.getNameZh() : country.getNameEn();
        countryText.setText(getString(R.string.str_mobile_code, name, country.getCode()));
    }

    @Override
    public void showAccount(String account) {
        accountInput.setText(account);
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(this);
    }

    @Override
    public void onSignInResult(boolean success, String errorInfo) {
        // The dialog opened by showLoading() is closed on every outcome, before anything else
        // happens.
        DialogUtils.dismissLoading();
        // A server message takes precedence over the generic text; errorInfo is null when the
        // request failed with an exception.
        if (success) {
            gotoHomeActivity(true);
        } else if (StringUtils.isNotEmpty(errorInfo)) {
            Toast.makeText(appContext, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(appContext, R.string.str_sign_in_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the first failing field only; nothing is sent until the account is a mobile number or
     * an e-mail address and the password is not empty.
     */
    private void submit() {
        // The account is trimmed before it is checked and sent, while the password is used exactly
        // as typed, spaces included.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // For example, "  " trims to empty and gets the empty-name error, and "abc" fails both
        // format checks and gets the format error.
        if (!StringUtils.isNotEmpty(account)) {
            accountLayout.setError(getString(R.string.str_user_name_can_not_be_empty));
        } else if (!StringUtils.isMobile(account) && !StringUtils.isEmail(account)) {
            accountLayout.setError(getString(R.string.str_user_name_format_validate));
        } else if (!StringUtils.isNotEmpty(password)) {
            passwordLayout.setError(getString(R.string.str_password_can_not_be_empty));
        } else {
            // Only this branch reaches the presenter, and each tap sets at most one error.
            presenter.signIn(account, password);
        }
    }

    /**
     * Any keystroke in input turns off the error of layout, so a message set by submit()
     * disappears once the user edits that field.
     */
    private void clearErrorOnEdit(EditText input, TextInputLayout layout) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setErrorEnabled(false) hides the message; submit() shows it again through
                // setError(), which turns the error back on.
                layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
