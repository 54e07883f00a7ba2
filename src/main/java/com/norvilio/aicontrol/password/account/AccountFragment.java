/*
 * Collects the phone number or email for a password reset, with a country or region code, and
 * hands it to an AccountPresenter that asks the server for a verification code. initView creates
 * AccountPresenterImpl, whose constructor registers itself through setPresenter, then starts it so
 * a default country label appears. The country picker activity returns a CountryOrRegion that
 * updates both the presenter and the label. When the presenter reports a token, the fragment
 * passes token, display account, country code and the typed account to PasswordActivity to open
 * the code page; otherwise it toasts the error.
 */
package com.norvilio.aicontrol.password.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.country.CountryActivity;
import com.norvilio.aicontrol.activity.password.PasswordActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

public class AccountFragment extends BaseFragment implements AccountView {
  /**
   * 创建用于重置密码的账号输入页面
   *
   * @return Fragment 实例
   */
  public static AccountFragment newInstance() {
    return new AccountFragment();
  }

  @Override protected int getLayoutId() {
    return R.layout.lo_password_home_frag;
  }

  @Override protected void initView() {
    // The constructor calls setPresenter on this view, so presenter is already set when start runs
    // on the next line; the new object need not be stored here.
    new AccountPresenterImpl(appContext, this);
    // Start picks a default country from the locale and posts showCountryCode to the UI thread.
    presenter.start();
  }

  @Override
  protected void initViewAndData(View rootView, Bundle savedInstanceState) {
    View countryLayout = rootView.findViewById(R.id.id_select_country_lo);
    countryLayout.setOnClickListener(this::onSelectCountryClick);
    countryCodeText = rootView.findViewById(R.id.id_mobile_code_tv);
    View next = rootView.findViewById(R.id.id_apply_pin_code);
    next.setOnClickListener(this::onApplyClick);

    accountInput = rootView.findViewById(R.id.id_input_account);
    accountInputLayout = rootView.findViewById(R.id.id_account_input_layout);
    accountInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears any error left by readAccount as soon as the user edits, so a stale message does
        // not stay under the field.
        accountInputLayout.setErrorEnabled(false);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override public void setPresenter(AccountPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * On success accountOrError carries the display account, not an error. It is forwarded as the
   * account for the code page.
   */
  @Override public void onAccountChecked(String token, String accountOrError) {
    // The loading dialog was shown through showLoading when the request began, and it is closed on
    // both success and failure.
    DialogUtils.dismissLoading();
    if (StringUtils.isNotEmpty(token)) {
      openCodePage(token, accountOrError);
    } else {
      // Falls back to the generic request error text when the server gave no message.
      Toast t = StringUtils.isNotEmpty(accountOrError)
          ? Toast.makeText(appContext, accountOrError,
          Toast.LENGTH_SHORT)
          : Toast.makeText(appContext, R.string.str_tip_request_err,
              Toast.LENGTH_SHORT);
      t.show();
    }
  }

  @Override public void showLoading() {
    DialogUtils.showLoading(getActivity());
  }

  @Override public void showCountryCode(String areaCode, String countryName) {
    countryCodeText.setText(getString(R.string.str_mobile_code, countryName,
        areaCode));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the picker's request code is handled here, and a reply with null data leaves the
    // current country unchanged.
    if (REQUEST_COUNTRY == requestCode && null != data) {
      CountryOrRegion region = data.getParcelableExtra("data");
      // The presenter copies the fields into its own selected country, so later requestCode and
      // getCountryCode calls use the new code.
      presenter.setCountry(region);
      ThreadUtils.runOnUiThread(() -> showCountry(region));
    }
  }

  private AccountPresenter presenter;
  private TextView countryCodeText;

  /**
   * 打开验证码页面
   */
  private void openCodePage(String token, String account) {
    // Nothing happens if the fragment is detached, because null is not an instance of
    // PasswordActivity.
    final FragmentActivity owner = getActivity();
    if (owner instanceof PasswordActivity) {
      Bundle arg = new Bundle();
      arg.putString("token", token);
      arg.putString("account", account);
      // What this step sent, so that the code step can ask for a new code.
      arg.putString("countryCode", presenter.getCountryCode());
      // The raw text is kept apart from "account", which for phones carries a prefix. For example,
      // the user types 5550100 while the display account is "+1 5550100".
      arg.putString("rawAccount", accountInput.getText().toString());
      // 11: 验证码页面
      ((PasswordActivity)owner)
          .replaceFragment(11, arg, true);
    }
  }

  /**
   * 选择国家代码
   */
  private void onSelectCountryClick(View view) {
    openCountryPicker();
  }

  /**
   * 单击申请验证码
   */
  private void onApplyClick(View view) {
    onRequestCodeClick();
  }

  /**
   * 点击申请验证码
   */
  private void onRequestCodeClick() {
    // readAccount has already shown the field error when it returns null, so this step only stops.
    String account = readAccount();
    if (!StringUtils.isNotEmpty(account)) {
      return;
    }
    // No loading dialog is shown here; the presenter shows it through the request's callback.
    presenter.requestCode(account);
  }

  /**
   * 读取账号信息，无效时显示错误并返回 null
   *
   */
  private String readAccount() {
    String result = null;
    int warning;
    // A null Editable is treated like empty input.
    if (null != accountInput.getText()) {
      result = accountInput.getText().toString();
      if (!StringUtils.isNotEmpty(result)) {
        warning = R.string.str_user_name_can_not_be_empty;
      } else if (StringUtils.isMobile(result)
          || StringUtils.isEmail(result)) {
        // Only input that passes the mobile check or the email check returns without setting an
        // error.
        return  result;
      } else {
        // Input such as "abc" is neither mobile nor email, so it gets the format message, while
        // empty text gets the empty message.
        warning = R.string.str_user_name_format_validate;
      }
    } else {
      warning = R.string.str_user_name_can_not_be_empty;
    }
    accountInputLayout.setError(getString(warning));
    return null;
  }

  /**
   * 选择国家代码
   */
  private void openCountryPicker() {
    Intent intent = new Intent(appContext,
        CountryActivity.class);
    // The result comes back to onActivityResult with REQUEST_COUNTRY.
    startActivityForResult(intent, REQUEST_COUNTRY);
  }

  private final static int REQUEST_COUNTRY = 11;

  private EditText accountInput;
  private TextInputLayout accountInputLayout;

  private void showCountry(CountryOrRegion region) {
    // The name is picked by locale, as loadDefaultCountry does. The label is built from
    // str_mobile_code with the name first and the code second.
    String naming = StringUtils.isChineseLocale(appContext)
        ? region.getNameZh()
        : region.getNameEn();
    countryCodeText.setText(getString(R.string.str_mobile_code, naming,
        region.getCode()));
  }
}
