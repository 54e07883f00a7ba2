/*
 * Drives the device settings screen through the app against StandInServer: renaming, firmware
 * update, removal and colour order calibration. Each test seeds a user with one device, opens home
 * and the first device's control screen, then builds the settings screen from the intent the
 * control screen started. Results are checked both in the views and in the server device's fields,
 * which the tests also change directly while a screen runs.
 */
package com.norvilio.aicontrol.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.color.ColorOrderSettingActivity;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.activity.devsetting.DevSettingActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.activity.update.DeviceFwUpdateActivity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import at.grabner.circleprogress.CircleProgressView;

/** D13 to D16: the device settings screen and the screens it opens. */
public class DeviceSettingJobsTest extends DeviceJobs {

    /**
     * Set by `settings`, so it is valid only after that call. It lets a test pause and resume the
     * settings screen.
     */
    private ActivityController<DevSettingActivity> shown;

    /** The settings screen of the first device, reached through its control screen. */
    private DevSettingActivity settings(HomeActivity home) {
        ControlActivity control = control(home, 0);
        control.findViewById(R.id.id_toolbar_setting_btn).performClick();
        // `started(control)` gives the intent the settings button launched, so the screen opens
        // the way the app opens it.
        shown = Robolectric.buildActivity(DevSettingActivity.class, started(control)).setup();
        return shown.get();
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog or the cast
     * throws.
     */
    private static void ok() {
        ((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void renameChecksLengthAndRenamesEverywhere() {
        String[] keys = user(1);
        StandInServer.Device dev = server.device(keys[0]);
        HomeActivity home = home();
        DevSettingActivity settings = settings(home);
        View nameItem = settings.findViewById(R.id.id_device_name);
        nameItem.performClick();
        Dialog rename = dialog();
        TextView edit = rename.findViewById(R.id.id_name_edit);
        // The first seeded device is named "Lamp 0".
        assertEquals("Lamp 0", edit.getText().toString());
        // Twenty-one characters are refused: the tip appears and the dialog stays open.
        edit.setText("abcdefghijklmnopqrstu");
        ok();
        assertEquals(settings.getString(R.string.str_name_is_too_long), text(rename.getWindow().getDecorView(), R.id.id_input_tip));
        assertTrue(rename.isShowing());
        // The surrounding spaces are trimmed before the name is sent.
        edit.setText("  Porch light  ");
        ok();
        // The new name has to reach the server, the settings item, DeviceState and the home row.
        frames(() -> "Porch light".equals(dev.name));
        settle();
        assertEquals("Porch light", ((TextView) ((ViewGroup) nameItem).getChildAt(0)).getText().toString());
        assertEquals("Porch light", DeviceState.getName());
        frames(() -> "Porch light".equals(text(row(home, 0), R.id.id_device_name)));
    }

    @Test
    public void firmwareUpdateFollowsBrokerProgressThenGoesHome() {
        String[] keys = user(1);
        StandInServer.Device dev = server.device(keys[0]);
        DevSettingActivity settings = settings(home());
        settings.findViewById(R.id.id_firmware_item).performClick();
        // With no newer firmware on the server, the firmware item only shows a toast.
        frames(() -> settings.getString(R.string.str_already_the_latest_version).equals(ShadowToast.getTextOfLatestToast()));
        // Version 2 on the server makes the next click offer an update.
        server.setFirmware(keys[0], 2, "v2");
        settings.findViewById(R.id.id_firmware_item).performClick();
        frames(() -> dialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        assertEquals(settings.getString(R.string.str_has_newer_version), text(dialog().getWindow().getDecorView(), android.R.id.message));
        ok();
        // The property is set only while the update screen runs and is cleared in finally, so
        // later tests start without it.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            DeviceFwUpdateActivity update = next(settings, DeviceFwUpdateActivity.class);
            // State 1 on the device means the update has started; the ring must then pass 20.
            frames(() -> dev.state == 1);
            CircleProgressView ring = update.findViewById(R.id.id_circle_view);
            frames(() -> ring.getCurrentValue() >= 20);
            Intent[] home = new Intent[1];
            // The assignment inside the condition keeps the intent once the update screen starts
            // home.
            frames(() -> (home[0] = started(update)) != null);
            assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
            assertEquals(settings.getString(R.string.str_dev_update_successfully), ShadowToast.getTextOfLatestToast());
            // After the update the device reports version 2 and is back in state 0.
            assertEquals(2, dev.fwVer);
            assertEquals(0, dev.state);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void removeDeletesDeviceAndGoesHome() {
        String[] keys = user(1);
        DevSettingActivity settings = settings(home());
        settings.findViewById(R.id.id_remove_dev).performClick();
        ok();
        Intent[] home = new Intent[1];
        frames(() -> (home[0] = started(settings)) != null);
        assertEquals(settings.getString(R.string.str_tip_remove_device_successfully), ShadowToast.getTextOfLatestToast());
        // A removed key is no longer known to the server, which throws.
        assertThrows(IllegalArgumentException.class, () -> server.device(keys[0]));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        // A new home screen built from the started intent shows a device count of 0.
        frames(() -> "0".equals(text(again, R.id.id_all_devices)) && row(again, 0) != null);
    }

    @Test
    public void colourOrderTwoPicksThenExitOrAbort() {
        String[] keys = user(1);
        StandInServer.Device dev = server.device(keys[0]);
        // Mode 37 is what the calibration must put back.
        dev.m = 37;
        DevSettingActivity settings = settings(home());
        settings.findViewById(R.id.id_rgb_order).performClick();
        ColorOrderSettingActivity order = next(settings, ColorOrderSettingActivity.class);
        // The first step lights the device red; the next step switches it to blue.
        frames(() -> dev.r == 255 && dev.b == 0);
        settle();
        order.findViewById(R.id.id_green).performClick();
        order.findViewById(R.id.id_next_step_btn).performClick();
        frames(() -> dev.b == 255 && dev.r == 0);
        settle();
        // Green, taken in the first step, cannot be picked again in the second.
        assertFalse(order.findViewById(R.id.id_green).isShown());
        // The mode is changed on the device during calibration, yet 37, the mode seen at the
        // start, is what gets restored.
        dev.m = 99;
        order.findViewById(R.id.id_red).performClick();
        order.findViewById(R.id.id_ok_btn).performClick();
        frames(order::isFinishing);
        // Red shown green, blue shown red is order 3 (GBR), and the device's mode is put back.
        assertEquals(3, dev.rgb);
        assertEquals(37, dev.m);
        assertEquals(settings.getString(R.string.str_calibrate_successfully), ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the settings screen reread the stored order, shown as "GBR".
        shown.pause().resume();
        assertEquals("GBR", ((com.norvilio.aicontrol.view.SmallSettingItemView) settings.findViewById(R.id.id_rgb_order)).getValue());

        // Abort: back, confirm, and the stored order goes out with the exit.
        dev.rgb = 0;
        settings.findViewById(R.id.id_rgb_order).performClick();
        ColorOrderSettingActivity abort = next(settings, ColorOrderSettingActivity.class);
        settle();
        abort.onBackPressed();
        ok();
        frames(abort::isFinishing);
        assertEquals(3, dev.rgb);
    }
}
