/*
 * Presenter for the timer screen: turns the screen's 12-hour time and day list into a
 * DeviceTimerEntity with a time in seconds and a weekday bit mask. It sends that as a timer
 * command through ApiClient, together with the current weekday and time, and reports the reply to
 * the view. The constructor registers itself with the view, and the view calls updateTimer after a
 * successful save to merge the timer into the list held by DeviceState.
 */
package com.norvilio.aicontrol.activity.timer.settting;

import android.content.Context;

import com.norvilio.aicontrol.entity.AddOrUpdateTimerEntity;
import com.norvilio.aicontrol.entity.DeviceTimerEntity;
import com.norvilio.aicontrol.entity.TimeEntity;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.util.TimeUtil;

import java.util.List;

public class TimerSettingPresenterImpl implements TimerSettingPresenter {

    private Context context;
    private TimerSettingView view;

    public TimerSettingPresenterImpl(Context context, TimerSettingView view) {
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void updateTimer(DeviceTimerEntity timer) {
        // Finds the stored timer with the same id and copies its action, repetition and time,
        // leaving its on flag untouched. It appends the timer when no id matches and does nothing
        // when DeviceState has no list.
        List<DeviceTimerEntity> timerList = DeviceState.getTimers();
        if (null == timerList) {
            return;
        }
        boolean modified = false;
        for (DeviceTimerEntity entity : timerList) {
            if (entity.getId() != timer.getId()) {
                continue;
            }
            entity.setAction(timer.getAction());
            entity.setRepetition(timer.getRepetition());
            entity.setTime(timer.getTime());
            modified = true;
            break;
        }
        if (!modified) {
            timerList.add(timer);
        }
    }

    @Override
    public void submitTimer(int id, TimeEntity time, List<Integer> repetition, int action) {
        ThreadUtils.runOnUiThread(view::showLoading);
        AddOrUpdateTimerEntity entity = new AddOrUpdateTimerEntity();
        DeviceTimerEntity timer = new DeviceTimerEntity();
        if (-1 == id/* We are in adding mode */) {
            // In adding mode a new id comes from DeviceState. A -1 from there means every slot is
            // taken, so the view is told and no command is sent.
            id = DeviceState.nextTimerId();
            if (-1 == id) {
                // No free timer slot
                view.onTimerFull();
                return;
            }
        }
        timer.setId(id);
        timer.setTime(toSeconds(time));
        timer.setRepetition(toRepetitionMask(repetition));
        timer.setAction(action);
        // Every submitted timer is sent enabled.
        timer.setOn(1);
        entity.setTimer(timer);
        entity.setCurWeekday(TimeUtil.getCurWeekday());
        entity.setCurTime(TimeUtil.getCurTime());
        // The reply goes to notifyResult with this timer, so the view sees the id actually used,
        // including a newly allocated one.
        ApiClient.sendCommand(context, "user/device/control", MqCommand.MQ_CMD_TIMER, entity, view::showLoading,
                (code, msg) -> notifyResult(timer, code, msg));
    }

    private void notifyResult(DeviceTimerEntity timer, int code, String msg) {
        view.onTimerSaved(code, msg, timer);
    }

    /**
     * Day n sets bit n - 1, so Monday is 1 and Sunday is 64; for example, [1, 3, 7] gives 1 | 4 |
     * 64 = 69. Unknown numbers add nothing.
     */
    private int toRepetitionMask(List<Integer> repetition) {
        int mask = 0;
        for (Integer day : repetition) {
            switch (day) {
                case 1:
                    mask |= 1;
                    break;
                case 2:
                    mask |= 2;
                    break;
                case 3:
                    mask |= 4;
                    break;
                case 4:
                    mask |= 8;
                    break;
                case 5:
                    mask |= 16;
                    break;
                case 6:
                    mask |= 32;
                    break;
                case 7:
                    mask |= 64;
                    break;
            }
        }
        return mask;
    }

    /**
     * Converts the 12-hour time to seconds since midnight: 12 AM becomes hour 0 and PM hours other
     * than 12 gain 12. So 7:30 PM gives (19 * 60 + 30) * 60 = 70200, and 12:15 AM gives 900.
     */
    private int toSeconds(TimeEntity time) {
        int hour = time.getHour();
        int minute = time.getMinute();
        int amPm = time.getAmPm();
        if (hour != 12 && amPm == 1) {
            hour += 12;
        } else if (hour == 12 && amPm == 0) {
            hour = 0;
        }
        return (hour * 60 + minute) * 60;
    }
}
