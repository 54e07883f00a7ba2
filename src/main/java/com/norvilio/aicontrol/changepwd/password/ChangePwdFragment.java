/*
 * Change-password step that reuses PasswordFragment unchanged; newInstance() only constructs it,
 * and arguments such as the token are set by the host.
 */
package com.norvilio.aicontrol.changepwd.password;

import com.norvilio.aicontrol.password.create.PasswordFragment;

/**
 * Step 17 of the change-password page: the new password, set with the token that step 16 got for
 * the verified code. The reset's password step does the work; it leaves the page when done.
 */
public class ChangePwdFragment extends PasswordFragment {

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }
}
