/*
 * Screen for choosing and confirming a password during sign-up. initView creates the presenter and
 * hands it the token from the arguments, and initViewAndData binds the two inputs and the submit
 * button. Submitting checks that both fields are non-empty and equal before calling
 * presenter.signUp, and the presenter answers through onSignUpResult, which either moves a
 * SignUpActivity host on to its home screen or shows a toast. onDestroy stops the presenter so a
 * late reply reaches no view.
 */
package com.norvilio.aicontrol.signup.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.signup.SignUpActivity;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.util.StringUtils;

import java.util.Objects;

/**
 * 设置登录密码
 */
public class SignUpPasswordFragment extends BaseFragment implements SignUpPasswordView {

    /**
     * Assigned twice to the same object: through onResult from the presenter's constructor and
     * then by initView.
     */
    private SignUpPasswordPresenter presenter;

    /**
     * The factory attaches no arguments, so a caller that needs a token must set them.
     */
    public static SignUpPasswordFragment newInstance() {
        return new SignUpPasswordFragment();
    }

    private TextInputLayout passwordLayout;
    private TextInputEditText passwordInput;
    private TextInputLayout confirmPasswordLayout;
    private TextInputEditText confirmPasswordInput;

    @Override
    protected int getLayoutId() {
        return R.layout.lo_sign_up_pw_frag;
    }

    @Override
    protected void initView() {
        // The presenter must exist before any submit and before onDestroy, as both use it
        // directly.
        presenter = new SignUpPasswordPresenterImpl(appContext, this);

        Bundle bundle = getArguments();
        // 获取token值，用于注册时使用
        if (bundle != null) {
            String token = bundle.getString("token");
            // A missing or empty token is not passed on, leaving the presenter's token null so it
            // does not send the sign-up request.
            if (StringUtils.isNotEmpty(token)) {
                presenter.setToken(token);
            }
        }
    }

    @Override
    protected void initViewAndData(View rootView, Bundle savedInstanceState) {
        passwordInput = rootView.findViewById(R.id.id_password);
        passwordLayout = rootView.findViewById(R.id.id_password_input_layout);

        confirmPasswordInput = rootView.findViewById(R.id.id_password_confirm);
        confirmPasswordLayout = rootView.findViewById(R.id.id_password_confirm_input_layout);

        rootView.findViewById(R.id.id_submit).setOnClickListener(this::onSubmitClicked);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error from an earlier submit as soon as the user edits the field.
                passwordLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the confirmation field drops its empty or mismatch error in the same
                // way.
                confirmPasswordLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onSignUpResult(boolean success, String errorInfo) {
        // Dismissed before branching so the loading dialog closes on both success and failure.
        DialogUtils.dismissLoading();

        if (success) {
            FragmentActivity activity = getActivity();
            // Only a SignUpActivity host can navigate onward; in any other activity a success
            // leaves the screen as it is.
            if (activity instanceof SignUpActivity) {
                ((SignUpActivity) activity).gotoHomeActivity(true);
            }
        } else {
            String errMsg;
            // A server message wins; the generic failure text is used only when errorInfo is null
            // or empty.
            if (StringUtils.isNotEmpty(errorInfo)) {
                errMsg = errorInfo;
            } else {
                errMsg = getString(R.string.str_sign_up_failed);
            }
            Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a pending request so its reply does not call back into a destroyed fragment.
        presenter.stop();
    }

    @Override
    public void onResult(SignUpPasswordPresenter presenter) {
        // Called from the presenter's constructor with the same instance that initView then
        // assigns, so both routes end with one presenter.
        this.presenter = presenter;
    }

    private void onSubmitClicked(View view) {
        validateAndSubmit();
    }

    private void validateAndSubmit() {
        Editable passwordEditable = passwordInput.getText();
        // getText can return null, which is treated the same as an empty field.
        if (passwordEditable == null) {
            passwordLayout.setError(getString(R.string.str_password_can_not_be_empty));
            return;
        }
        String password = passwordEditable.toString();
        // An empty password stops here, so the confirmation is not checked until the first field
        // passes.
        if (!StringUtils.isNotEmpty(password)) {
            passwordLayout.setError(getString(R.string.str_password_can_not_be_empty));
            return;
        }

        Editable confirmPasswordEditable = confirmPasswordInput.getText();
        if (confirmPasswordEditable == null) {
            confirmPasswordLayout.setError(getString(R.string.str_password_can_not_be_empty));
            return;
        }
        String confirmPassword = confirmPasswordEditable.toString();
        if (!StringUtils.isNotEmpty(confirmPassword)) {
            confirmPasswordLayout.setError(getString(R.string.str_password_can_not_be_empty));
            return;
        }

        // 两次输入的密码不一致
        if (!Objects.equals(password, confirmPassword)) {
            // The mismatch is shown on the confirmation field; for example "abc1" and "abc2" fail,
            // while only exactly equal strings, whitespace included, go on to sign-up.
            confirmPasswordLayout.setError(getString(R.string.str_inconsistent_passwords));
            return;
        }

        // ready to sign up
        presenter.signUp(password);
    }
}
