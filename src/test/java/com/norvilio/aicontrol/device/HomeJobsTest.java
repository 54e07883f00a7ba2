/*
 * Covers the home screen: the first page and pull-to-refresh, loading the next page from the
 * footer, the app update prompt, the power button, removing an offline device by long press, and
 * opening each category's control screen. `user` seeds one device per category number and returns
 * their keys. The server's device fields are changed directly to show how the screens follow them.
 */
package com.norvilio.aicontrol.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** D1 to D6: home, its list and opening a device. */
public class HomeJobsTest extends DeviceJobs {

    @Test
    public void homeShowsFirstPageAndRefreshesOnPull() {
        // Categories 1 and 3; the second row shows category 3 as "SP503E".
        String[] keys = user(1, 3);
        HomeActivity home = home();
        assertEquals("2", text(home, R.id.id_all_devices));
        assertEquals("Lamp 1", text(row(home, 1), R.id.id_device_name));
        assertEquals("SP503E", text(row(home, 1), R.id.id_extra_info));
        // Without a newer app version the settings icon has no badge.
        assertFalse(badged(home.findViewById(R.id.id_home_toolbar_setting)));

        // The new name shows only after a pull, and the refresh starts no screen.
        server.device(keys[0]).name = "Desk";
        pull(home);
        frames(() -> "Desk".equals(text(row(home, 0), R.id.id_device_name)));
        assertEquals(null, started(home));
    }

    @Test
    public void footerLoadsNextPage() {
        // Sixteen devices: the count shows 16, while the first page leaves row 15 as the footer.
        int[] sixteen = new int[16];
        java.util.Arrays.fill(sixteen, 1);
        user(sixteen);
        HomeActivity home = home();
        assertEquals("16", text(home, R.id.id_all_devices));
        View footer = row(home, 15);
        assertTrue(footer.findViewById(R.id.id_load_more).isShown());
        footer.performClick();
        // After the footer click, row 15 is a device row, "Lamp 15", and the list has 16 children.
        frames(() -> row(home, 15).findViewById(R.id.id_device_name) != null);
        assertEquals("Lamp 15", text(row(home, 15), R.id.id_device_name));
        assertEquals(16, ((android.view.ViewGroup) home.findViewById(R.id.id_dev_list)).getChildCount());
    }

    @Test
    public void updatePromptOncePerVersion() {
        // Version 16 is above the app's version and is reset to 15 in finally, so other tests get
        // no prompt.
        server.setAppVersion(16, "1.6.0", "http://127.0.0.1/aicontrol.apk", "faster");
        try {
            user(1);
            HomeActivity home = home();
            assertTrue(badged(home.findViewById(R.id.id_home_toolbar_setting)));
            Dialog prompt = dialog();
            assertTrue(prompt.isShowing());
            assertEquals(home.getString(R.string.str_tip_is_update, "1.6.0"), text(prompt.getWindow().getDecorView(), R.id.tv_title));
            // The version that was prompted is stored, which is what stops a second prompt.
            assertEquals(16, SpHelper.getInstance().getLong(home, "sp_data", "sp_has_show_version", 0));
            // OK opens the download link in a view intent and closes the prompt.
            prompt.findViewById(R.id.btn_ok).performClick();
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1/aicontrol.apk", view.getDataString());
            assertFalse(prompt.isShowing());

            pull(home);
            frames(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) home.findViewById(R.id.id_swipe_layout)).isRefreshing());
            // After a refresh the latest dialog is still the first prompt, so the same version is
            // not prompted twice.
            assertTrue(dialog() == prompt);
        } finally {
            server.setAppVersion(15, "1.5.0", "", "");
        }
    }

    @Test
    public void powerButtonSwitchesDevice() {
        String[] keys = user(1);
        HomeActivity home = home();
        View power = row(home, 0).findViewById(R.id.id_power_btn);
        // The device starts on; each click sends the new power state to the server.
        assertTrue(power.isSelected());
        power.performClick();
        frames(() -> !power.isSelected());
        assertEquals(0, server.device(keys[0]).p);
        power.performClick();
        frames(power::isSelected);
        assertEquals(1, server.device(keys[0]).p);
    }

    @Test
    public void longPressRemovesOfflineDevice() {
        String[] keys = user(1, 1);
        // Only the first device is offline. A long press on the online row is not handled; on the
        // offline row it opens the menu.
        server.device(keys[0]).connectivity = 0;
        HomeActivity home = home();
        assertFalse(row(home, 1).performLongClick());
        assertTrue(row(home, 0).performLongClick());
        dialog().findViewById(R.id.id_remove_lo).performClick();
        Dialog confirm = dialog();
        assertTrue(confirm.isShowing());
        ((android.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After removal the count drops to 1, and the remaining device moves up to row 0.
        frames(() -> "1".equals(text(home, R.id.id_all_devices)));
        assertEquals("Lamp 1", text(row(home, 0), R.id.id_device_name));
        assertThrows(IllegalArgumentException.class, () -> server.device(keys[0]));
    }

    @Test
    public void rowOpensControlPageOfItsCategory() {
        // SP501E, SP511E, SP503E, SP513E, SP514E, SP502E
        String[] keys = user(1, 4, 3, 5, 6, 2);
        // Mode 37, brightness 40 and newer firmware on the first device show up as the preset
        // text, the stored brightness and a badge.
        server.device(keys[0]).m = 37;
        server.device(keys[0]).bn = 40;
        server.setFirmware(keys[0], 2, "v2");
        HomeActivity home = home();

        ControlActivity dyn = control(home, 0);
        assertEquals("37", text(dyn, R.id.id_preset_txt));
        assertEquals(40, DeviceState.getBrightness());
        assertTrue(badged(dyn.findViewById(R.id.id_toolbar_setting_btn)));
        assertTrue(dyn.findViewById(R.id.id_toolbar_setting_btn).isShown());
        assertTrue(dyn.findViewById(R.id.id_toolbar_right_second_btn).isShown());
        // The indicator is hidden for SP501E and shown for SP511E.
        assertEquals(View.GONE, dyn.findViewById(R.id.id_indicator).getVisibility());
        ControlActivity dyn511 = control(home, 1);
        assertEquals(View.VISIBLE, dyn511.findViewById(R.id.id_indicator).getVisibility());
        assertFalse(badged(dyn511.findViewById(R.id.id_toolbar_setting_btn)));
        // Rows 2 to 4 have the colour selector; only row 4, SP514E, shows the white light part.
        for (int i = 2; i <= 4; i++) {
            ControlActivity rgb = control(home, i);
            assertTrue(rgb.findViewById(R.id.id_color_sel_lo) != null);
            assertEquals(i == 4, rgb.findViewById(R.id.id_white_light_frag_wrap).isShown());
            assertFalse(rgb.isFinishing());
        }
        // SP502E is not handled: its control screen shows a toast and finishes.
        ControlActivity unknown = control(home, 5);
        assertEquals(unknown.getString(R.string.str_unknown_dev_type), ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }
}
