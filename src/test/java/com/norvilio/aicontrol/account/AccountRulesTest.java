/*
 * Drives the account screens under Robolectric and checks what each refusal shows: field errors
 * are read from the TextInputLayout's last child, toasts come from ShadowToast, and a step counts
 * as not reached when its views are absent. Accounts are seeded with server.addUser, and codes are
 * read back with server.lastCode, so a test can type either the issued code or one built by wrong
 * to differ from it. waitFor covers the steps that finish later, while field checks are asserted
 * right after the click. The last test calls handleResponseCode directly on an AboutActivity to
 * show how status codes become a toast, a home screen or a fresh sign-in.
 */
package com.norvilio.aicontrol.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvilio.aicontrol.AppTest;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.about.AboutActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.activity.password.PasswordActivity;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.activity.signup.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The checks, key handling and error paths the account jobs rest on. */
public class AccountRulesTest extends AppTest {

    @Test
    public void signInFieldChecks() {
        SignInActivity signIn = start(SignInActivity.class);
        TextInputLayout account = signIn.findViewById(R.id.id_account_input_layout);
        TextInputLayout password = signIn.findViewById(R.id.id_password_input_layout);
        signIn.findViewById(R.id.id_sign_in_btn).performClick();
        assertEquals("The account can't be empty", error(account));
        type(signIn, R.id.id_input_account, "ann@example");
        // Typing alone clears the account error, before any new click.
        assertNull(error(account));
        signIn.findViewById(R.id.id_sign_in_btn).performClick();
        // A value that is neither form gets a different message from an empty one.
        assertEquals("Enter a valid mobile number or email address", error(account));
        type(signIn, R.id.id_input_account, "5550100");
        signIn.findViewById(R.id.id_sign_in_btn).performClick();
        // A bare run of digits passes the account check, so the click moves on to the password and
        // flags it as empty.
        assertNull(error(account));
        assertEquals("The password can't be empty", error(password));
    }

    @Test
    public void signUpRefusesRegisteredAccountWrongCodeAndUnequalPasswords() {
        // Seeds a registered account so that the first real next below is refused by the server's
        // answer, not by the field check.
        server.addUser("5550111", "x", 206L, "1");
        SignUpActivity signUp = start(SignUpActivity.class);
        signUp.findViewById(R.id.id_protocol_cb).performClick();
        signUp.findViewById(R.id.id_next_btn).performClick();
        assertEquals("The account can't be empty", error(signUp.findViewById(R.id.id_sign_up_input_layout)));
        type(signUp, R.id.id_sign_up_user, "5550111");
        signUp.findViewById(R.id.id_next_btn).performClick();
        waitFor(() -> "account already registered".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused account leaves the screen without the code field, so the step never
        // advanced.
        assertNull(signUp.findViewById(R.id.id_ver_code));

        type(signUp, R.id.id_sign_up_user, "5550112");
        signUp.findViewById(R.id.id_next_btn).performClick();
        waitFor(() -> signUp.findViewById(R.id.id_ver_code) != null);
        // Reads the code issued for the new account so that one wrong attempt and one right
        // attempt can be typed.
        String code = server.lastCode("5550112");
        type(signUp, R.id.id_ver_code, wrong(code));
        // A wrong code is refused on typing alone, with no button press, and the password step
        // must not open.
        waitFor(() -> "wrong verification code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(signUp.findViewById(R.id.id_submit));
        type(signUp, R.id.id_ver_code, code);
        waitFor(() -> signUp.findViewById(R.id.id_submit) != null);

        TextInputLayout confirm = signUp.findViewById(R.id.id_password_confirm_input_layout);
        type(signUp, R.id.id_password, "abc123");
        signUp.findViewById(R.id.id_submit).performClick();
        // Only the password is filled, so the error lands under the confirm field.
        assertEquals("The password can't be empty", error(confirm));
        type(signUp, R.id.id_password_confirm, "abc124");
        signUp.findViewById(R.id.id_submit).performClick();
        // abc123 and abc124 differ only in the last character, which is enough for the mismatch
        // error.
        assertEquals("The passwords don't match", error(confirm));
    }

    @Test
    public void resetRefusesUnknownAccountAndWrongCode() {
        server.addUser("jay@example.com", "pw", 206L, "1");
        PasswordActivity reset = start(PasswordActivity.class);
        type(reset, R.id.id_input_account, "kim@example.com");
        reset.findViewById(R.id.id_apply_pin_code).performClick();
        // An address with no seeded user is refused by the server's lookup.
        waitFor(() -> "account not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(reset, R.id.id_input_account, "jay@example.com");
        reset.findViewById(R.id.id_apply_pin_code).performClick();
        waitFor(() -> reset.findViewById(R.id.id_ver_code) != null);
        // this step shows its own text, not the server's
        type(reset, R.id.id_ver_code, wrong(server.lastCode("jay@example.com")));
        waitFor(() -> "Verification failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The failed code keeps the new-password step closed.
        assertNull(reset.findViewById(R.id.id_submit));

        // The new-password step opened with no token sends nothing and says it failed.
        reset.replaceFragment(12, null, false);
        type(reset, R.id.id_password, "new333");
        type(reset, R.id.id_password_confirm, "new333");
        reset.findViewById(R.id.id_submit).performClick();
        // The expected text is read from the app's resources, so the check follows whatever that
        // string holds.
        String failed = reset.getString(R.string.str_tip_password_changed_err);
        waitFor(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void responseCodesLeadToSignInHomeOrToast() {
        // BaseActivity's rule for the answers of signed calls
        AboutActivity about = start(AboutActivity.class);
        // 200 is accepted and returns true, even with a null message.
        assertTrue(about.handleResponseCode(200, null, "x"));
        // An empty server message counts as none, so the fallback text is toasted.
        assertFalse(about.handleResponseCode(500, "", "Fallback"));
        assertEquals("Fallback", ShadowToast.getTextOfLatestToast());
        // A non-empty server message is shown in place of the fallback.
        assertFalse(about.handleResponseCode(500, "Server says no", "Fallback"));
        assertEquals("Server says no", ShadowToast.getTextOfLatestToast());
        // 406 ignores both texts, shows the device-off string and then opens HomeActivity.
        assertFalse(about.handleResponseCode(406, null, null));
        assertEquals(about.getString(R.string.str_device_is_off), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), started(about).getComponent().getClassName());

        // A second activity keeps the intent started for 403 apart from the home intent started
        // above.
        AboutActivity other = start(AboutActivity.class);
        assertFalse(other.handleResponseCode(403, null, null));
        Intent signIn = started(other);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // Together, the new-task and clear-task flags leave sign-in as the only screen in its
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());
        assertEquals("Sign-in failed, please sign in again", ShadowToast.getTextOfLatestToast());
        // 403 also finishes the activity that handled it.
        assertTrue(other.isFinishing());
    }

    /**
     * Returns a six-digit code that always differs from the issued one: any code other than 000000
     * gets 000000, and 000000 itself gets 111111. A null code fails the test at once, because no
     * code was issued.
     */
    private static String wrong(String code) {
        assertNotNull(code);
        return code.equals("000000") ? "111111" : "000000";
    }

    /** The error line the layout shows under its field, or null. */
    private static String error(TextInputLayout layout) {
        // The error line is taken as the layout's last child. With one child, last is 0 and null
        // means no error is shown; with two or more, the last child's text is returned.
        int last = layout.getChildCount() - 1;
        return last > 0 ? ((TextView) layout.getChildAt(last)).getText().toString() : null;
    }
}
