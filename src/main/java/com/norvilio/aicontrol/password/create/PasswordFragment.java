/*
 * Screen for entering and confirming a new password. initView builds PasswordPresenterImpl, which
 * attaches itself through attachPresenter, and passes it a non-empty "token" argument when there
 * is one. Submit runs local checks and only then calls submitNewPassword. The presenter answers
 * through onPasswordChanged, which shows a toast and leaves the screen. Typing in a field clears
 * that field's error.
 */
package com.norvilio.aicontrol.password.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.util.StringUtils;

import java.util.Objects;

public class PasswordFragment extends BaseFragment implements PasswordView {

    private PasswordPresenter presenter;
    private TextInputEditText passwordInput;
    private TextInputEditText confirmInput;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;

    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time: an
     * empty password on the first field, then an empty or mismatching confirmation on the second.
     */
    private void validatePasswords() {
        String password;
        // The null check short-circuits, so password is assigned only when the field has text to
        // read; past this if it is definitely assigned, which the later uses rely on.
        if (passwordInput.getText() == null || !StringUtils.isNotEmpty(password = passwordInput.getText().toString())) {
            passwordLayout.setError(getString(R.string.str_password_can_not_be_empty));
            return;
        }

        String confirmPassword;
        if (confirmInput.getText() == null || !StringUtils.isNotEmpty(confirmPassword = confirmInput.getText().toString())) {
            confirmLayout.setError(getString(R.string.str_password_can_not_be_empty));
            return;
        }

        // Exact, case-sensitive comparison with no trimming, so a trailing space counts as a
        // difference.
        if (!Objects.equals(password, confirmPassword)) {
            confirmLayout.setError(getString(R.string.str_inconsistent_passwords));
            return;
        }

        presenter.submitNewPassword(password);
    }

    private void onSubmitClicked(View view) {
        validatePasswords();
    }

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_password_new_frag;
    }

    @Override
    protected void initView() {
        new PasswordPresenterImpl(appContext, this);
        Bundle data = getArguments();
        if (data != null) {
            String token = data.getString("token");
            // Without a token the presenter's token stays null, and a submit then reports failure
            // without sending the new password.
            if (StringUtils.isNotEmpty(token)) {
                presenter.setToken(token);
            }
        }
    }

    @Override
    protected void initViewAndData(View contentView, Bundle savedInstanceState) {
        passwordInput = contentView.findViewById(R.id.id_password);
        passwordLayout = contentView.findViewById(R.id.id_password_input_layout);
        confirmInput = contentView.findViewById(R.id.id_password_confirm);
        confirmLayout = contentView.findViewById(R.id.id_password_confirm_input_layout);

        contentView.findViewById(R.id.id_submit).setOnClickListener(this::onSubmitClicked);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 暂不需要实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the error set by validatePasswords as soon as this field changes.
                passwordLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 暂不需要实现
            }
        });

        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 暂不需要实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same for the confirmation field, whose error covers both an empty value and a
                // mismatch.
                confirmLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 暂不需要实现
            }
        });
    }

    @Override
    public void attachPresenter(PasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPasswordChanged(boolean success, String tips) {
        // Which text is shown depends only on success.
        Toast.makeText(appContext, success
                ? R.string.str_tip_password_changed_suc
                : R.string.str_tip_password_changed_err, Toast.LENGTH_SHORT).show();

        ComponentActivity activity = getActivity();
        if (activity != null) {
            // The screen is left after both success and failure.
            activity.onBackPressed();
        }
    }
}
