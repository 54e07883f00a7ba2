/*
 * Drives the account screens end to end with Robolectric. Each test seeds the server with users
 * and devices, starts the launcher, clicks and types through real activities, and then checks what
 * the server, preferences, database and toasts hold. The private helpers chain the screens:
 * launcher waits for the country import, signInPage and signUpPage open from it, home signs in and
 * waits for the device count, and follow takes the next started intent and builds that activity.
 * Results from CountryActivity are handed back with receiveResult, because separately built
 * activities are not linked.
 */
package com.norvilio.aicontrol.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.AppTest;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.about.AboutActivity;
import com.norvilio.aicontrol.activity.browser.BrowserActivity;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.activity.country.CountryActivity;
import com.norvilio.aicontrol.activity.detailsettting.DetailSettingActivity;
import com.norvilio.aicontrol.activity.devsetting.DevSettingActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.activity.password.PasswordActivity;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.activity.signup.SignUpActivity;
import com.norvilio.aicontrol.activity.splash.SignInSplashActivity;
import com.norvilio.aicontrol.activity.usersetting.UserSettingActivity;
import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.entity.SignInAccount;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.view.SmallSettingItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account jobs, run from the launcher through the screens against the stand-in cloud. */
public class AccountJobsTest extends AppTest {

    @Test
    public void signInWithPickedCountry() {
        // The user gets one device, which home later shows as the count "1".
        long id = server.addUser("ann@example.com", "secret1", 206L, "1");
        server.addDevice(id, 1);
        SignInActivity page = signInPage();
        page.findViewById(R.id.id_select_country_lo).performClick();
        CountryActivity countries = follow(page, CountryActivity.class);
        clickRow(countries, "United Kingdom");
        // The picked country is delivered by hand: the page's request intent plus the country
        // screen's result code and data.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The country row shows its name with the dialling code in brackets.
        assertEquals("United Kingdom (+44)", text(page, R.id.id_mobile_code_tv));

        type(page, R.id.id_input_account, "ann@example.com");
        type(page, R.id.id_password, "wrong");
        page.findViewById(R.id.id_sign_in_btn).performClick();
        // Compared as a String, since the toast text is a CharSequence; a wrong password only
        // shows a toast and starts nothing.
        waitFor(() -> "wrong account or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(page, R.id.id_password, "secret1");
        page.findViewById(R.id.id_sign_in_btn).performClick();
        // The failed attempt started no activity, so the next start taken is home.
        HomeActivity home = follow(page, HomeActivity.class);
        waitFor(() -> "1".equals(text(home, R.id.id_all_devices)));
        SignInAccount account = DatabaseManager.getInstance().getAccountStore().queryBuilder().unique();
        assertEquals("ann@example.com", account.getAccount());
        // The account keeps the country picked on this page, which must be stored as 31.
        assertEquals(Long.valueOf(31L), account.getCountryOrRegionId());
        // The user record is stored under the server's user id.
        assertEquals("ann@example.com", DatabaseManager.getInstance().getUserStore().load(id).getEmail());
    }

    @Test
    public void signUpWithTheSentCode() {
        SignUpActivity page = signUpPage();
        type(page, R.id.id_sign_up_user, "5550123");
        // Next stays disabled until the agreement box is checked.
        assertFalse(page.findViewById(R.id.id_next_btn).isEnabled());
        page.findViewById(R.id.id_protocol_cb).performClick();
        page.findViewById(R.id.id_next_btn).performClick();
        // The code field exists only once the page has moved on to the code step.
        waitFor(() -> page.findViewById(R.id.id_ver_code) != null);
        assertEquals("A verification code has been sent to +1 5550123", text(page, R.id.id_count_down_tv));
        // The sign-up countdown lasts two minutes.
        resendAfter(page, 2, "5550123");
        // Typing the full code is enough to move on; there is no confirm click.
        type(page, R.id.id_ver_code, server.lastCode("5550123"));
        waitFor(() -> page.findViewById(R.id.id_submit) != null);
        type(page, R.id.id_password, "pass99");
        type(page, R.id.id_password_confirm, "pass99");
        page.findViewById(R.id.id_submit).performClick();
        follow(page, HomeActivity.class);
        // Signing up also signs in, so a session id is stored.
        assertNotNull(SpHelper.getInstance().getString(page, "sp_data", "sp_sid", null));
        assertEquals("5550123", DatabaseManager.getInstance().getUserStore().queryBuilder().unique().getMobile());
        SignInAccount account = DatabaseManager.getInstance().getAccountStore().queryBuilder().unique();
        assertEquals("5550123", account.getAccount());
        // No country was picked, so the page's default country is saved.
        assertEquals("United States", account.getCountryOrRegionNameEn());
    }

    @Test
    public void resetForgottenPasswordThenSignIn() {
        server.addUser("cat@example.com", "old111", 206L, "1");
        SignInActivity signIn = signInPage();
        signIn.findViewById(R.id.id_forget_password).performClick();
        PasswordActivity page = follow(signIn, PasswordActivity.class);
        type(page, R.id.id_input_account, "cat@example.com");
        page.findViewById(R.id.id_apply_pin_code).performClick();
        waitFor(() -> page.findViewById(R.id.id_ver_code) != null);
        assertEquals("A verification code has been sent to cat@example.com", text(page, R.id.id_sent_tip_tv));
        // Password reset waits ten minutes before it allows a resend.
        resendAfter(page, 10, "cat@example.com");
        type(page, R.id.id_ver_code, server.lastCode("cat@example.com"));
        setNewPassword(page, "new222");
        assertTrue(page.isFinishing());

        // The same sign-in page is reused; follow already took its earlier start of
        // PasswordActivity.
        signIn(signIn, "cat@example.com", "new222");
        follow(signIn, HomeActivity.class);
    }

    @Test
    public void pickCountryFromSortedListWithLetterBar() {
        SignUpActivity page = signUpPage();
        page.findViewById(R.id.id_select_country_lo).performClick();
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        // Sign-up hands its current country id to the list so the list can preselect that row.
        assertEquals(206L, request.getLongExtra("countryId", -1));
        // Built from the request itself, so its extras reach the list.
        CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, request).setup().get();
        RecyclerView list = countries.findViewById(R.id.id_country_and_reg_list);
        // Rows appear only after the list loads its data.
        waitFor(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(rowName(list, i));
        }
        List<String> sorted = new ArrayList<>(names);
        // Natural String order, which the list must already be in.
        sorted.sort(null);
        assertEquals(sorted, names);
        // Every stored country is a child, so the order check covers the whole list.
        assertEquals(DatabaseManager.getInstance().getCountryOrRegionDao().queryBuilder().list().size(), names.size());

        // the preselected United States lies at the end, so the list has been scrolled down
        assertTrue(list.getScrollY() > 0);
        // Child 0 of the HintSideBar is its SideBar.
        View bar = ((ViewGroup) countries.findViewById(R.id.id_hint_side_bar)).getChildAt(0);
        // The middle of the tenth of 26 cells: SideBar reads y*26/height as 9.5, truncates it to 9
        // and gets the letter J.
        float y = bar.getHeight() * ('J' - 'A' + 0.5f) / 26;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Lets the scroll that the letter callback triggers run.
        shadowOf(countries.getMainLooper()).idle();
        int japan = names.indexOf("Japan");
        // The bar must have scrolled the list by Japan's offset from the first row; the test takes
        // Japan as the first name under J.
        assertEquals(list.getChildAt(japan).getTop() - list.getScrollY(), list.getChildAt(0).getTop());

        clickRow(countries, "China");
        // The result carries the picked entry as a Parcelable under "data".
        CountryOrRegion china = shadowOf(countries).getResultIntent().getParcelableExtra("data");
        assertEquals("86", china.getCode());
        shadowOf(page).receiveResult(request, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The label changes only after the result is handled, so the test waits for it.
        waitFor(() -> "China (+86)".equals(text(page, R.id.id_mobile_code_tv)));
    }

    @Test
    public void profileRenameAndSignOut() {
        server.addUser("5550177", "pw1234", 206L, "1");
        UserSettingActivity page = profile(home("5550177", "pw1234"));
        // A user without a name shows "Not set", and with no email the email row reads "Not
        // linked".
        assertEquals("Not set", text(page, R.id.id_user_name));
        assertEquals("+1 5550177", ((SmallSettingItemView) page.findViewById(R.id.id_mobile_number)).getValue());
        assertEquals("Not linked", ((SmallSettingItemView) page.findViewById(R.id.id_email_address)).getValue());
        ImageView portrait = page.findViewById(R.id.id_portrait);
        android.graphics.drawable.Drawable avatar = portrait.getDrawable();
        // The portrait starts as a TextDrawable.
        assertTrue(avatar instanceof com.amulyakhare.textdrawable.TextDrawable);

        page.findViewById(R.id.id_nick_name_lo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.id_name_edit)).setText("  Dan Lee ");
        // The spaces around the name must be trimmed when it is saved.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Dan Lee".equals(text(page, R.id.id_user_name)));
        assertEquals("Dan Lee", UserSession.getName());
        // Renaming replaces the avatar with a new TextDrawable.
        assertTrue(portrait.getDrawable() instanceof com.amulyakhare.textdrawable.TextDrawable && portrait.getDrawable() != avatar);
        assertEquals("Dan Lee", DatabaseManager.getInstance().getUserStore().queryBuilder().unique().getName());

        // Sign-out asks first, and the positive button confirms.
        page.findViewById(R.id.id_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = started(page);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // These flags clear the back stack, so no signed-in screen remains.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Sign-out clears the session id and token, the stored users and the in-memory session.
        assertNull(SpHelper.getInstance().getString(page, "sp_data", "sp_sid", null));
        assertNull(SpHelper.getInstance().getString(page, "sp_data", "sp_token", null));
        assertEquals(0, DatabaseManager.getInstance().getUserStore().queryBuilder().list().size());
        assertNull(UserSession.getMobile());
    }

    @Test
    public void changePasswordThenSignIn() {
        server.addUser("eve@example.com", "first1", 206L, "1");
        UserSettingActivity profile = profile(home("eve@example.com", "first1"));
        profile.findViewById(R.id.id_change_password_item).performClick();
        DetailSettingActivity page = follow(profile, DetailSettingActivity.class);
        // For this email account the mobile choice is off, and the email choice sends the code at
        // once.
        assertFalse(page.findViewById(R.id.id_mobile).isEnabled());
        page.findViewById(R.id.id_email).performClick();
        waitFor(() -> "A verification code has been sent to eve@example.com".equals(text(page, R.id.id_sent_tip_tv)));
        type(page, R.id.id_ver_code, server.lastCode("eve@example.com"));
        setNewPassword(page, "second2");
        // The screen closes itself after the change.
        assertTrue(page.isFinishing());

        SignInActivity signIn = signInPage();
        signIn(signIn, "eve@example.com", "second2");
        follow(signIn, HomeActivity.class);
    }

    @Test
    public void aboutChecksForUpdates() {
        server.addUser("fay@example.com", "pw5678", 206L, "1");
        UserSettingActivity profile = profile(home("fay@example.com", "pw5678"));
        profile.findViewById(R.id.id_about).performClick();
        AboutActivity page = follow(profile, AboutActivity.class);
        // The shown version is 1.5.0; a server version of 1.6.0 below offers an update, and 1.5.0
        // does not.
        assertEquals("1.5.0", text(page, R.id.id_ver_text));

        // The Java literal holds a backslash and an n, and the dialog must show a real line break.
        server.setAppVersion(16, "1.6.0", "https://example.com/app.apk", "Faster\\nSafer");
        page.findViewById(R.id.id_check_update_item).performClick();
        // the loading dialog shows first, then the update dialog
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update to version 1.6.0?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Faster\nSafer", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK closes the dialog before the link opens.
        assertFalse(dialog.isShowing());
        // The view intent is recorded on the application, not on the page.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/app.apk", link.getDataString());

        server.setAppVersion(15, "1.5.0", "https://example.com/app.apk", "");
        page.findViewById(R.id.id_check_update_item).performClick();
        waitFor(() -> "Already the latest version".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        page.findViewById(R.id.id_privacy_item).performClick();
        BrowserActivity privacy = follow(page, BrowserActivity.class);
        assertEquals("Privacy policy", text(privacy, R.id.id_toolbar_title));
        // The privacy page loads the server's base address itself.
        assertEquals(System.getProperty("aicontrol.server"), shadowOf((WebView) privacy.findViewById(R.id.id_web_view)).getLastLoadedUrl());
    }

    @Test
    public void browserPagesAndErrorPage() {
        // addUser returns the user id that the device is added to.
        server.addDevice(server.addUser("gus@example.com", "pw9012", 206L, "1"), 2);
        HomeActivity home = home("gus@example.com", "pw9012");
        UserSettingActivity profile = profile(home);
        profile.findViewById(R.id.id_faq).performClick();
        BrowserActivity faq = follow(profile, BrowserActivity.class);
        WebView web = faq.findViewById(R.id.id_web_view);
        // The expected FAQ address for the user page, built from the server base.
        String url = System.getProperty("aicontrol.server") + "user/version/v2/default/";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("FAQ", text(faq, R.id.id_toolbar_title));
        // a failed image is no page; a failed page shows the bundled error page
        fail(web, url + "logo.png");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        fail(web, url);
        assertEquals("file:///android_asset/pages/error/error.html", shadowOf(web).getLastLoadedUrl());
        // The toolbar close button finishes the browser.
        faq.findViewById(R.id.id_toolbar_close).performClick();
        assertTrue(faq.isFinishing());

        // Device rows appear only after home's request returns.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.id_dev_list)).getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.id_dev_list)).getChildAt(0).performClick();
        ControlActivity control = follow(home, ControlActivity.class);
        control.findViewById(R.id.id_toolbar_setting_btn).performClick();
        DevSettingActivity device = follow(control, DevSettingActivity.class);
        device.findViewById(R.id.id_faq).performClick();
        BrowserActivity deviceFaq = follow(device, BrowserActivity.class);
        // The device FAQ address comes from the device, not from the user page's path.
        assertEquals(System.getProperty("aicontrol.server") + "device/502/default/",
                shadowOf((WebView) deviceFaq.findViewById(R.id.id_web_view)).getLastLoadedUrl());
    }

    @Test
    public void expiredSessionGoesBackToSignIn() {
        server.addUser("hal@example.com", "pw3456", 206L, "1");
        SignInActivity signIn = signInPage();
        signIn(signIn, "hal@example.com", "pw3456");
        // The session is dropped on the server after sign-in has stored it but before home is
        // built.
        server.forgetSession(SpHelper.getInstance().getString(signIn, "sp_data", "sp_sid", null));
        HomeActivity home = follow(signIn, HomeActivity.class);
        // Home's first request fails, and home starts sign-in again.
        follow(home, SignInActivity.class);
        assertEquals("Sign-in failed, please sign in again", ShadowToast.getTextOfLatestToast());
        assertNull(SpHelper.getInstance().getString(home, "sp_data", "sp_sid", null));
        // Home finishes itself and clears the stored session id.
        assertTrue(home.isFinishing());
    }

    /**
     * Reports a host-lookup error for url through the page's own WebViewClient; isForMainFrame is
     * always true, so the two calls above differ only in the url.
     */
    private static void fail(WebView web, String url) {
        shadowOf(web).getWebViewClient().onReceivedError(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, new android.webkit.WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    /**
     * Every screen path starts here: once the import flag is set, the country table is filled.
     */
    private SignInSplashActivity launcher() {
        SignInSplashActivity splash = start(SignInSplashActivity.class);
        waitFor(() -> SpHelper.getInstance().getBoolean(splash, "sp_data", "sp_country_region_initiated", false));
        return splash;
    }

    private SignInActivity signInPage() {
        SignInSplashActivity splash = launcher();
        splash.findViewById(R.id.id_sign_in_btn).performClick();
        return follow(splash, SignInActivity.class);
    }

    private SignUpActivity signUpPage() {
        SignInSplashActivity splash = launcher();
        splash.findViewById(R.id.id_sign_up_btn).performClick();
        return follow(splash, SignUpActivity.class);
    }

    /** Signs in from the launcher; home has loaded the user and the device count. */
    private HomeActivity home(String account, String password) {
        SignInActivity signIn = signInPage();
        signIn(signIn, account, password);
        HomeActivity home = follow(signIn, HomeActivity.class);
        // An empty count means home has not finished loading.
        waitFor(() -> text(home, R.id.id_all_devices).length() > 0);
        return home;
    }

    private UserSettingActivity profile(HomeActivity home) {
        home.findViewById(R.id.id_home_toolbar_setting).performClick();
        return follow(home, UserSettingActivity.class);
    }

    /** Once the countdown of these minutes ends, resend gets the account a new code and counts again. */
    private static void resendAfter(Activity page, int minutes, String account) {
        String first = server.lastCode(account);
        TextView resend = page.findViewById(R.id.id_refresh_code);
        // Advances the looper clock by the countdown length without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        assertTrue(resend.isEnabled());
        String label = resend.getText().toString();
        resend.performClick();
        // Passes once the server holds a new code and the label has changed, which shows the
        // countdown restarted.
        waitFor(() -> !first.equals(server.lastCode(account)) && !label.equals(resend.getText().toString()));
        // Resend stays off while the new countdown runs.
        assertFalse(resend.isEnabled());
    }

    /** Step 11 or 16 has the code; waits for step 12 or 17, sets the password and waits for the toast. */
    private static void setNewPassword(Activity page, String password) {
        waitFor(() -> page.findViewById(R.id.id_submit) != null);
        type(page, R.id.id_password, password);
        type(page, R.id.id_password_confirm, password);
        page.findViewById(R.id.id_submit).performClick();
        // Compared as a String, since the toast text is a CharSequence.
        waitFor(() -> "Password changed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static void clickRow(CountryActivity page, String name) {
        RecyclerView list = page.findViewById(R.id.id_country_and_reg_list);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(rowName(list, i))) {
                list.getChildAt(i).performClick();
            }
        }
        // Picking a row must set RESULT_OK and close the list.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    private static String rowName(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.id_name)).getText().toString();
    }

    /** Waits for the next activity the page starts, checks its class and starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Takes the intent off the list, so the next follow sees the next start.
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the intent itself, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
