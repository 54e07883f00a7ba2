/*
 * Checks the rules under the device screens: how DeviceState reads a device shadow, how the list
 * adapters count rows, how timer ids are chosen, how the timer presenters convert between seconds
 * and 12-hour times and between day lists and bit masks, how firmware progress messages end, and
 * how colour order calibration reaches the device. The helper `view` stands in for a screen
 * interface and keeps one method's arguments, `sync` wraps a reported JSON fragment into a full
 * shadow, and `timerIds` builds a timer list from ids. DeviceState is static, so each test sets
 * the fields it reads before it reads them.
 */
package com.norvilio.aicontrol.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.color.ColorOrderSettingActivity;
import com.norvilio.aicontrol.activity.timer.home.TimerPresenterImpl;
import com.norvilio.aicontrol.activity.timer.home.TimerView;
import com.norvilio.aicontrol.activity.timer.settting.TimerSettingPresenterImpl;
import com.norvilio.aicontrol.activity.timer.settting.TimerSettingView;
import com.norvilio.aicontrol.activity.update.DeviceFwUpdateActivity;
import com.norvilio.aicontrol.adapter.DeviceListAdapter;
import com.norvilio.aicontrol.adapter.GroupAdapter;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.DeviceSyncEntity;
import com.norvilio.aicontrol.entity.DeviceTimerEntity;
import com.norvilio.aicontrol.entity.FwVersionEntity;
import com.norvilio.aicontrol.entity.TimeEntity;
import com.norvilio.aicontrol.entity.TimerDataEntity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.standin.StandInServer;
import com.norvilio.aicontrol.view.MySeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** The rules the device jobs rest on. */
public class DeviceRulesTest extends DeviceJobs {

    /** A view of the interface that ignores every call except the one named, whose arguments it keeps. */
    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type, String method, Object[][] kept) {
        // Every call returns null, so only methods that return void or an object may be called on
        // the proxy; a null returned for a primitive return type makes the proxy throw
        // NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getName().equals(method)) {
                // Only the latest matching call is kept, so a caller that waits for a new call
                // must clear kept[0] first.
                kept[0] = args;
            }
            return null;
        });
    }

    /**
     * Always reports firmware version 9, so the firmware check can run on a shadow that has no
     * state. A null fragment gives the bare shadow "{}", which `applyDeviceSync` rejects.
     */
    private static boolean sync(String reported) {
        DeviceSyncEntity sync = new DeviceSyncEntity();
        sync.setShadow(reported == null ? "{}" : "{\"state\":{\"reported\":" + reported + "}}");
        FwVersionEntity firmware = new FwVersionEntity();
        firmware.setVerCode(9L);
        sync.setFwVersion(firmware);
        return DeviceState.applyDeviceSync(sync);
    }

    /** A reported state with timers of these ids. */
    private static void timerIds(int... ids) {
        // Each timer gets the same fields and only its id changes. For ids 1 and 3 this builds
        // {"i":1,...},{"i":3,...}, and with no ids it builds an empty list.
        StringBuilder t = new StringBuilder();
        for (int id : ids) {
            // A comma goes only before the second and later entries, because the builder is still
            // empty for the first.
            t.append(t.length() == 0 ? "" : ",").append("{\"i\":").append(id).append(",\"a\":1,\"o\":1,\"r\":0,\"t\":60}");
        }
        sync("{\"t\":[" + t + "]}");
    }

    @Test
    public void syncAppliesReportedStateAndKeepsFirmware() {
        // A null sync is refused.
        assertFalse(DeviceState.applyDeviceSync(null));
        // The stored version 8 is below the reported 9, so an update is flagged even though the
        // bare shadow itself is refused.
        DeviceState.setFwVer(8);
        assertFalse(sync(null));
        assertTrue(DeviceState.hasFirmwareUpdate());

        // 1193046 is 0x123456, and it is read back as 0xFF123456, so the reported colour gains a
        // full alpha byte.
        assertTrue(sync("{\"d\":{\"m\":210,\"c\":1193046,\"bn\":40,\"s\":70,\"ms\":20,\"w\":60,\"rgb\":3},"
                + "\"f\":[{\"s\":1,\"v\":7},{\"s\":5,\"v\":255}],\"t\":[{\"i\":2,\"a\":1,\"o\":0,\"r\":65,\"t\":3600}]}"));
        assertEquals(210, DeviceState.getMode());
        assertEquals(0xFF123456, DeviceState.getColor());
        assertEquals(40, DeviceState.getBrightness());
        assertEquals(70, DeviceState.getSpeed());
        assertEquals(20, DeviceState.getMusicSensitivity());
        assertEquals(60, DeviceState.getW());
        assertEquals(3, DeviceState.getRgbOrder());
        // The favourite reported with "s":1 is the first entry and keeps its value 7.
        assertEquals(7, (int) DeviceState.getFavorites().get(0).getValue());
        assertEquals(65, DeviceState.getTimers().get(0).getRepetition());

        // Favourites stay when none are reported; timers do not.
        assertTrue(sync("{\"f\":[]}"));
        // The empty favourites list leaves the two earlier entries, while the missing timer list
        // clears the timers.
        assertEquals(2, DeviceState.getFavorites().size());
        assertTrue(DeviceState.getTimers().isEmpty());
        // Slot 5 is the second favourite, so only index 1 changes.
        DeviceState.updateFavorite(5, 0x00FF00);
        assertEquals(0x00FF00, (int) DeviceState.getFavorites().get(1).getValue());

        // A state with no report is an empty one.
        timerIds(1);
        // A shadow that has a state but no reported part is accepted, clears the timers and keeps
        // the mode.
        DeviceSyncEntity unreported = new DeviceSyncEntity();
        unreported.setShadow("{\"state\":{}}");
        assertTrue(DeviceState.applyDeviceSync(unreported));
        assertTrue(DeviceState.getTimers().isEmpty());
        assertEquals(210, DeviceState.getMode());
    }

    @Test
    public void listRowsFollowTheTotalAndTheViewsTheirDrawables() {
        Context app = RuntimeEnvironment.getApplication();
        List<DeviceProfileEntity> two = Arrays.asList(new DeviceProfileEntity(), new DeviceProfileEntity());
        // A footer row only while more remain; none when fewer are reported than loaded.
        assertEquals(3, new DeviceListAdapter(app, two, 5).getItemCount());
        assertEquals(2, new DeviceListAdapter(app, two, 1).getItemCount());
        assertEquals(2, new GroupAdapter(app, two).getItemCount());
        // A seek bar thumb that is no bitmap still inflates.
        AttributeSet thumb = Robolectric.buildAttributeSet().addAttribute(R.attr.seek_thumb, "@drawable/bg_power_btn").build();
        new MySeekBar(app, thumb);
    }

    @Test
    public void timerIdsFillTheLowestGapUpToFive() {
        // Traces: nothing used gives 1, {1,2,4} gives the gap 3, {2,3} gives 1, {1,2,3} gives 4,
        // and all five give -1. Ids are only taken from 1 to 5.
        int[][] cases = {{}, {1, 2, 4}, {2, 3}, {1, 2, 3}, {1, 2, 3, 4, 5}};
        int[] expected = {1, 3, 1, 4, -1};
        for (int i = 0; i < cases.length; i++) {
            timerIds(cases[i]);
            // The case's own array is the failure message, so a failing case names itself.
            assertEquals(Arrays.toString(cases[i]), expected[i], DeviceState.nextTimerId());
        }
    }

    /**
     * Seconds of the day: 0 is 12:00 am, 43200 is 12:00 pm, 49530 is 13:45:30 and shows as 1:46 pm
     * (45.5 minutes rounds up), and 86340 is 11:59 pm. Day bits: bit 0 is Monday and bit 6 is
     * Sunday, so 127 is every day, 65 (64+1) is Mon and Sun, and 6 (2+4) is Tue and Wed.
     */
    @Test
    public void repetitionMasksAndTwelveHourClock() {
        // Device timers to the list: seconds of the day to a 12-hour time, weekday bits to names.
        sync("{\"t\":[{\"i\":1,\"a\":1,\"o\":1,\"r\":0,\"t\":0},{\"i\":2,\"a\":1,\"o\":0,\"r\":127,\"t\":43200},"
                + "{\"i\":3,\"a\":0,\"o\":1,\"r\":65,\"t\":49530},{\"i\":4,\"a\":0,\"o\":1,\"r\":6,\"t\":86340}]}");
        List<TimerDataEntity> timers = new TimerPresenterImpl(RuntimeEnvironment.getApplication(),
                view(TimerView.class, "", new Object[1][])).getTimers();
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            TimeEntity t = timers.get(i).getTime();
            // Minutes are printed without padding, so zero minutes shows as "0".
            shown[i] = t.getHour() + ":" + t.getMinute() + (t.getAmPm() == 1 ? "pm " : "am ") + timers.get(i).getRepetitionName();
        }
        assertEquals("[12:0am Once, 12:0pm Mon, Tue, Wed, Thu, Fri, Sat, Sun, 1:46pm Mon, Sun, 11:59pm Tue, Wed]", Arrays.toString(shown));
        // A mask of 0 means Once and has no repetition object.
        assertNull(timers.get(0).getRepetition());
        // "o":0 makes the timer off.
        assertFalse(timers.get(1).isOn());

        // The setting screen's values to the device: 12-hour time to seconds, days to bits.
        Object[][] saved = new Object[1][];
        TimerSettingPresenterImpl presenter = new TimerSettingPresenterImpl(RuntimeEnvironment.getApplication(),
                view(TimerSettingView.class, "onTimerSaved", saved));
        // Each row is hour, minute and am/pm, with 0 for am and 1 for pm.
        int[][] inputs = {{12, 0, 0}, {12, 30, 1}, {3, 1, 1}, {11, 59, 0}};
        List<List<Integer>> days = Arrays.asList(Arrays.asList(), Arrays.asList(1, 3, 7), Arrays.asList(7, 1, 1), Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        // 12:00 am is 0. 12:30 pm is 12*3600+1800 = 45000. 3:01 pm is 15*3600+60 = 54060. 11:59 am
        // is 11*3600+3540 = 43140. Day n sets bit n-1, so {1,3,7} gives 1+4+64 = 69 and {7,1,1}
        // gives 65, because a repeated day is counted once.
        int[][] expected = {{0, 0}, {45000, 69}, {54060, 65}, {43140, 127}};
        for (int i = 0; i < inputs.length; i++) {
            TimeEntity time = new TimeEntity();
            time.setHour(inputs[i][0]);
            time.setMinute(inputs[i][1]);
            time.setAmPm(inputs[i][2]);
            // Cleared so the wait below ends on this submission's save and not on the previous
            // one.
            saved[0] = null;
            presenter.submitTimer(1, time, days.get(i), 1);
            waitFor(() -> saved[0] != null);
            // The third argument of `onTimerSaved` carries the timer entity that was built for the
            // device.
            DeviceTimerEntity timer = (DeviceTimerEntity) saved[0][2];
            assertEquals(expected[i][0], timer.getTime());
            assertEquals(expected[i][1], timer.getRepetition());
        }
    }

    /** The toast a progress notice leads to, or null. */
    private static String notice(DeviceFwUpdateActivity update, long user, String key, int state, int progress, int curFwVer) {
        // The toast is reset first, so a message that shows no toast returns null and not an older
        // toast's text.
        ShadowToast.reset();
        update.onMessageReceived("t", "{\"userId\":" + user + ",\"devHashKey\":\"" + key + "\",\"state\":" + state
                + ",\"progress\":" + progress + ",\"curFwVer\":" + curFwVer + "}");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firmwareProgressStates() {
        // The session user 42 and hash key "k" are what every notice below is matched against.
        UserSession.setUser(42, null, null, null, null, null);
        DeviceState.setHashKey("k");
        DeviceState.setFwVer(5);
        DeviceState.setCategory(1);
        DeviceFwUpdateActivity update = Robolectric.buildActivity(DeviceFwUpdateActivity.class).setup().get();
        String ok = update.getString(R.string.str_dev_update_successfully);
        String failed = update.getString(R.string.str_failed_to_update_device);

        // Progress 47 in state 1 shows no toast and moves the ring; the ring settles between 40
        // and 50.
        assertNull(notice(update, 42, "k", 1, 47, 5));
        at.grabner.circleprogress.CircleProgressView ring = update.findViewById(R.id.id_circle_view);
        frames(() -> ring.getCurrentValue() >= 40);
        assertTrue(ring.getCurrentValue() < 50);
        // A notice for another device key, or for another user on the next line, ends as a
        // failure.
        assertEquals(failed, notice(update, 42, "other", 1, 47, 5));
        assertEquals(failed, notice(update, 7, "k", 1, 47, 5));
        assertEquals(ok, notice(update, 42, "k", 1, 100, 5));
        // State 0 with a firmware version newer than the stored 5 succeeds. The same version
        // fails, and so does progress 30 even with a newer version.
        assertEquals(ok, notice(update, 42, "k", 0, 0, 6));
        assertEquals(failed, notice(update, 42, "k", 0, 0, 5));
        assertEquals(failed, notice(update, 42, "k", 0, 30, 6));
        // At 100 only an SP501E below version 20 counts as done; others wait for state 0.
        DeviceState.setFwVer(20);
        assertNull(notice(update, 42, "k", 1, 100, 20));
        // Category 3 at version 5 also waits at 100, so the rule depends on both the category and
        // the version.
        DeviceState.setCategory(3);
        DeviceState.setFwVer(5);
        assertNull(notice(update, 42, "k", 1, 100, 5));
    }

    @Test
    public void colourOrderFollowsBothPicksAndRestoresTheEffect() {
        String[] keys = user(1);
        StandInServer.Device dev = server.device(keys[0]);
        DeviceState.setHashKey(keys[0]);
        // Each row is the first pick, the second pick and the order number expected. Only the pair
        // chosen decides the order: red then blue is 0, and blue then red is 5.
        int[][] picks = {{R.id.id_red, R.id.id_blue, 0}, {R.id.id_red, R.id.id_green, 1}, {R.id.id_green, R.id.id_blue, 2},
                {R.id.id_green, R.id.id_red, 3}, {R.id.id_blue, R.id.id_green, 4}, {R.id.id_blue, R.id.id_red, 5}};
        for (int[] pick : picks) {
            // The effect put back is the mode, or for the static colour mode 182 the colour.
            boolean colour = pick[2] == 5;
            // The other cases use modes 40 to 44, so each restored mode differs from the one
            // before.
            DeviceState.setMode(colour ? 182 : 40 + pick[2]);
            // The device is expected to receive 0x123456, without the alpha byte.
            DeviceState.setColor(0xFF123456, false);
            ColorOrderSettingActivity order = Robolectric.buildActivity(ColorOrderSettingActivity.class).setup().get();
            // The screen is settled before each pick, so every click reaches a view that is ready.
            settle();
            order.findViewById(pick[0]).performClick();
            order.findViewById(R.id.id_next_step_btn).performClick();
            settle();
            order.findViewById(pick[1]).performClick();
            order.findViewById(R.id.id_ok_btn).performClick();
            // The order and the restored effect are checked only once the screen has finished.
            frames(order::isFinishing);
            assertEquals(pick[2], dev.rgb);
            assertEquals(pick[2], DeviceState.getRgbOrder());
            assertEquals(colour ? 0xB6 : 40 + pick[2], dev.m);
            if (colour) {
                assertEquals(0x123456, dev.c);
            }
        }
    }
}
