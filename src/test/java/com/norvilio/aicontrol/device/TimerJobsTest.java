/*
 * Runs the timer list and the timer setting screen against the server device's timer table.
 * `timers` opens the list from the control screen's alarm icon. `setting` builds the screen the
 * list started for a result, runs the given steps, presses save, and passes the result back only
 * if the screen finished. `confirm` ticks rows in a picker dialog and accepts it. Each device
 * timer is stored as {action, on, day mask, seconds}.
 */
package com.norvilio.aicontrol.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.activity.timer.home.TimerActivity;
import com.norvilio.aicontrol.activity.timer.settting.TimerSettingActivity;
import com.norvilio.aicontrol.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** D11 and D12: the timer list and the timer setting screen. */
public class TimerJobsTest extends DeviceJobs {

    /** The device's timer list, reached from its control screen's alarm icon. */
    private TimerActivity timers() {
        ControlActivity control = control(home(), 0);
        control.findViewById(R.id.id_toolbar_right_second_btn).performClick();
        return next(control, TimerActivity.class);
    }

    private static View row(TimerActivity timers, int index) {
        // The list's first child is skipped, so index 0 is the first timer row.
        return ((ViewGroup) timers.findViewById(R.id.id_alarm_list)).getChildAt(index + 1);
    }

    /** Opens the setting screen the list started, lets it run, and hands its result back. */
    private static TimerSettingActivity setting(TimerActivity timers, java.util.function.Consumer<TimerSettingActivity> steps) {
        // The request is the one the list started last, so a click that starts it must come just
        // before this call.
        ShadowActivity.IntentForResult request = shadowOf(timers).getNextStartedActivityForResult();
        TimerSettingActivity setting = Robolectric.buildActivity(TimerSettingActivity.class, request.intent).setup().get();
        steps.accept(setting);
        setting.findViewById(R.id.id_toolbar_right_second_btn).performClick();
        settle();
        // A save that was refused leaves the screen open, and then no result reaches the list.
        if (setting.isFinishing()) {
            shadowOf(timers).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
            frames(() -> true);
        }
        return setting;
    }

    private static void confirm(View item, int... rows) {
        item.performClick();
        AlertDialog dialog = (AlertDialog) dialog();
        for (int row : rows) {
            dialog.findViewById(row).performClick();
        }
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        frames(() -> true);
    }

    @Test
    public void listShowsTogglesAndDeletesTimers() {
        String[] keys = user(1);
        StandInServer.Device dev = server.device(keys[0]);
        // Timer 1 turns the light on and is on, runs on mask 5 (Mon, Wed) and fires at 49530 s,
        // shown as 1:46 PM. Timer 2 is off, runs once, and fires at 60 s, shown as 12:01 AM.
        dev.timers.put(1, new int[]{1, 1, 5, 49530});
        dev.timers.put(2, new int[]{0, 0, 0, 60});
        TimerActivity timers = timers();

        assertEquals(timers.getString(R.string.str_time, 1, 46, "PM"), text(row(timers, 0), R.id.id_time_tv));
        assertEquals("Mon, Wed", text(row(timers, 0), R.id.id_repetition_tv));
        assertEquals(timers.getString(R.string.str_action, timers.getString(R.string.str_turn_on_light)), text(row(timers, 0), R.id.id_action_tv));
        assertEquals(timers.getString(R.string.str_time, 12, 1, "AM"), text(row(timers, 1), R.id.id_time_tv));
        assertEquals(timers.getString(R.string.str_only_once), text(row(timers, 1), R.id.id_repetition_tv));

        // Switching on the timer that is off sets its on field to 1 on the device.
        row(timers, 1).findViewById(R.id.id_switch).performClick();
        frames(() -> dev.timers.get(2)[1] == 1);
        settle();
        // Deleting timer 1 leaves only timer 2, now in the first row.
        row(timers, 0).findViewById(R.id.id_timer_del).performClick();
        frames(() -> !dev.timers.containsKey(1) && row(timers, 1) == null);
        assertEquals(timers.getString(R.string.str_time, 12, 1, "AM"), text(row(timers, 0), R.id.id_time_tv));
    }

    @Test
    public void settingAddsAndEditsTimersUpToFive() {
        String[] keys = user(1);
        StandInServer.Device dev = server.device(keys[0]);
        // Ids 1, 2, 4 and 5 are taken, so the new timer must get 3.
        for (int id : new int[]{1, 2, 4, 5}) {
            dev.timers.put(id, new int[]{0, 1, 0, 3600});
        }
        TimerActivity timers = timers();

        // A new timer at 3:01 PM, Monday and Sunday, turning the light on takes the free id 3.
        timers.findViewById(R.id.id_toolbar_right_second_btn).performClick();
        setting(timers, s -> {
            View hour = s.findViewById(R.id.id_picker_h), amPm = s.findViewById(R.id.id_am_or_pm);
            // Drags are measured in picker rows of 36 scaled pixels.
            float row = 36 * s.getResources().getDisplayMetrics().scaledDensity;
            drag(hour, 10, 3 * row, 10, row);
            drag(amPm, 10, 2 * row, 10, row);
            confirm(s.findViewById(R.id.id_repetition_item), R.id.id_monday_lo, R.id.id_sunday_lo);
            confirm(s.findViewById(R.id.id_action_item), R.id.id_turn_on_lo);
        });
        // Turn on and on, Mon+Sun = 1+64 = 65, and 3:01 PM = 15*3600+60 = 54060.
        assertArrayEquals(new int[]{1, 1, 65, 54060}, dev.timers.get(3));
        // The new timer is the fifth row.
        assertEquals(timers.getString(R.string.str_time, 3, 1, "PM"), text(row(timers, 4), R.id.id_time_tv));
        assertEquals("Mon, Sun", text(row(timers, 4), R.id.id_repetition_tv));

        // A sixth is refused before anything is sent.
        timers.findViewById(R.id.id_toolbar_right_second_btn).performClick();
        // With five timers, save is refused: the screen stays open, a toast shows, and the device
        // still has five.
        assertFalse(setting(timers, s -> { }).isFinishing());
        assertEquals(timers.getString(R.string.str_tip_timer_full), ShadowToast.getTextOfLatestToast());
        assertEquals(5, dev.timers.size());

        // Editing keeps the id, time and days and changes the action.
        row(timers, 4).findViewById(R.id.id_content).performClick();
        setting(timers, s -> confirm(s.findViewById(R.id.id_action_item), R.id.id_turn_off_lo));
        // Only the action changes, from 1 to 0; the id, day mask and time stay.
        assertArrayEquals(new int[]{0, 1, 65, 54060}, dev.timers.get(3));
        assertEquals(timers.getString(R.string.str_action, timers.getString(R.string.str_turn_off_light)), text(row(timers, 4), R.id.id_action_tv));
    }
}
