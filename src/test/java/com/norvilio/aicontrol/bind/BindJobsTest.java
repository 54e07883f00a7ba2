/*
 * Runs the add-device flow end to end: sign in, open the bind screen from the home toolbar, then
 * advance with next from one step's view to the view of the step after it. The wifi helper sets
 * the network the phone reports. A StandInDevice, started per test and closed in closeDevice,
 * records what the phone sends, so tests assert both the screens and the device's SSID, password,
 * user id and bind status. Both bind paths end in done, which requires home to show a device count
 * of 1 once it is back in front.
 */
package com.norvilio.aicontrol.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.session.WifiConfig;
import com.norvilio.aicontrol.standin.StandInDevice;
import com.norvilio.aicontrol.util.SpHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The add-device jobs, from the home screen through the bind steps, against the stand-in cloud and device. */
public class BindJobsTest extends BindScreens {
    /**
     * The device for the current test, or null in tests that need none; closeDevice closes it
     * after each test.
     */
    private StandInDevice device;

    @After
    public void closeDevice() {
        if (device != null) {
            device.close();
        }
    }

    @Test
    public void addDeviceReadsTheWifi() {
        HomeActivity home = signIn("b1@example.com").get();
        // With no network reported, add only shows a toast and starts nothing.
        wifi(null, 0);
        home.findViewById(R.id.id_home_toolbar_add).performClick();
        assertEquals(string(R.string.str_tip_connect_wifi), ShadowToast.getTextOfLatestToast());
        assertNull(started(home));

        // 5180 is a frequency in the 5 GHz band, which brings up the not-supported message under
        // the SSID.
        wifi("Home 5G", 5180);
        // A password saved under sp_pw for this SSID is filled into the field when the screen
        // opens.
        SpHelper.getInstance().putString(home, "sp_pw", "Home 5G", "saved1");
        BindActivity bind = bind(home);
        assertEquals("Home 5G", text(bind, R.id.id_ssid_tv));
        assertEquals("saved1", text(bind, R.id.id_password_et));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.id_message_tv).getVisibility());
        assertEquals(string(R.string.str_not_support_5g), text(bind, R.id.id_message_tv));
        // Typing over the saved password and moving on stores the typed one in its place, and
        // WifiConfig keeps the SSID for later steps.
        type(bind, R.id.id_password_et, "typed2");
        next(bind, R.id.id_next_step_btn, R.id.id_auto_lo);
        assertEquals("typed2", SpHelper.getInstance().getString(bind, "sp_pw", "Home 5G", null));
        assertEquals("Home 5G", WifiConfig.getInstance().getSsid());

        // On the device's own hotspot, or on a network whose name can't be read, next is refused.
        String[][] refusals = {{"SP512E_a1", string(R.string.str_connect_a_network_first)},
                {null, string(R.string.str_can_not_get_wifi_information)}};
        for (String[] refusal : refusals) {
            // 2412 is a 2.4 GHz frequency, so only the SSID decides each refusal.
            wifi(refusal[0], 2412);
            BindActivity refused = bind(home);
            refused.findViewById(R.id.id_next_step_btn).performClick();
            ViewGroup layout = refused.findViewById(R.id.id_password_input_layout);
            // The refusal text is read from the password layout's last child, the same way as an
            // error line.
            assertEquals(refusal[1], ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString());
            waitFor(() -> true);
            // Even after the wait, the next step's view must still be absent.
            assertNull(refused.findViewById(R.id.id_auto_lo));
        }

        // With location off, the tip leads to its settings, and back from there the Wi-Fi is read
        // again.
        shadowOf(home.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        BindActivity located = bind(home);
        located.findViewById(R.id.id_next_step_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings screen is launched from the dialog's positive button, so the test waits for
        // that launch.
        waitFor(() -> shadowOf(located).peekNextStartedActivity() != null);
        Intent settings = started(located);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        wifi("Home", 2437);
        // Even a cancelled return makes the screen read the Wi-Fi again, and it now shows Home.
        shadowOf(located).receiveResult(settings, Activity.RESULT_CANCELED, null);
        waitFor(() -> "Home".equals(text(located, R.id.id_ssid_tv)));
    }

    @Test
    public void smartConfigBindAddsTheDevice() throws Exception {
        device = new StandInDevice(2);
        device.start(8586, 7001);
        ActivityController<HomeActivity> home = signIn("b3@example.com");
        // Waiting for a count of 0 first means the 1 checked in done can only come from this bind.
        waitFor(() -> "0".equals(text(home.get(), R.id.id_all_devices)));
        wifi("Home", 2437);
        BindActivity bind = bind(home.get());
        // Home is paused and stopped as if the bind screen covered it; done restarts it later.
        home.pause().stop();
        type(bind, R.id.id_password_et, "pw-2g");
        next(bind, R.id.id_next_step_btn, R.id.id_auto_lo);
        // The auto path goes through id_auto_lo straight to the guide for auto mode.
        next(bind, R.id.id_auto_lo, R.id.id_guide_tv);
        assertEquals(string(R.string.str_bind_enter_auto_mode), text(bind, R.id.id_guide_tv));
        next(bind, R.id.id_next_step_btn, R.id.id_done_btn);
        // The device already holds the signed-in user's id when the done step shows, but bind
        // status 1 is waited for separately.
        assertEquals(userId, device.getUserId());
        waitFor(() -> device.getBindStatus() == 1);
        done(home, bind);
    }

    @Test
    public void hotspotBindHandsOverTheWifi() throws Exception {
        device = new StandInDevice(3);
        device.start(8586, 7001);
        ActivityController<HomeActivity> home = signIn("b4@example.com");
        wifi("Home", 2437);
        BindActivity bind = bind(home.get());
        home.pause().stop();
        type(bind, R.id.id_password_et, "pw-ap");
        next(bind, R.id.id_next_step_btn, R.id.id_auto_lo);
        // The manual path picks id_manual_lo and leads to a Wi-Fi settings step instead.
        next(bind, R.id.id_manual_lo, R.id.id_guide_tv);
        assertEquals(string(R.string.str_bind_enter_manual_mode), text(bind, R.id.id_guide_tv));
        next(bind, R.id.id_next_step_btn, R.id.id_go_to_wifi_setting);
        // While still on the home network, next is refused with a tip to join the device's
        // hotspot.
        bind.findViewById(R.id.id_next_step_btn).performClick();
        assertEquals(string(R.string.str_connect_2_sp5xxe), ShadowToast.getTextOfLatestToast());

        // Joining a network named like the device hotspot lets next send the SSID and password
        // entered at the first step.
        wifi("SP512E_0A1B", 2412);
        next(bind, R.id.id_next_step_btn, R.id.id_pre_step_layout);
        assertEquals("Home", device.getSsid());
        assertEquals("pw-ap", device.getPassword());
        assertEquals(userId, device.getUserId());
        // The phone is sent back to the network it was on at the first step.
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // The pair holds the network id given to enableNetwork, expected to be 4 from
        // "Home".length(), together with the flag passed with it.
        assertEquals(Pair.create("Home".length(), true), shadowOf(wifi).getLastEnabledNetwork());

        // Back asks first; cancel stays on the step.
        bind.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.str_exit_binding_device), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(bind.isFinishing());

        // The phone goes back to the home Wi-Fi; the server confirms what the device reported.
        handOver();
        // The done button appears only after that confirmation, so the test waits for it.
        waitFor(() -> bind.findViewById(R.id.id_done_btn) != null);
        done(home, bind);
    }

    /** Done closes the bind screen; home, back in front, reloads the list with the new device. */
    private static void done(ActivityController<HomeActivity> home, BindActivity bind) {
        bind.findViewById(R.id.id_done_btn).performClick();
        assertTrue(bind.isFinishing());
        // needsRefresh must be set while home is still stopped; only then is home restarted and
        // resumed, so the reload runs when it comes back to the front.
        waitFor(() -> needsRefresh(home.get()));
        home.restart().resume();
        waitFor(() -> "1".equals(text(home.get(), R.id.id_all_devices)));
    }

    /**
     * Reads HomeActivity's needsRefresh field by reflection. setAccessible lets the read work
     * whatever the field's access, and a renamed or removed field fails the test as an
     * AssertionError.
     */
    private static boolean needsRefresh(HomeActivity home) {
        try {
            java.lang.reflect.Field field = HomeActivity.class.getDeclaredField("needsRefresh");
            field.setAccessible(true);
            return field.getBoolean(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
