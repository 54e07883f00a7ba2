/*
 * Connects the device timers held by DeviceState to the timer list screen. getTimers turns each
 * raw timer (int on flag, seconds of the day, repetition bitmask) into a display entity with a
 * 12-hour time, a list of day numbers and a comma-joined day label. updateTimer and deleteTimer
 * send MQ_CMD_TIMER and MQ_CMD_DELETE_TIMER to user/device/control with the current weekday and
 * time. They pass the response code and message to the view. removeTimer runs after the view
 * accepts a delete.
 */
package com.norvilio.aicontrol.activity.timer.home;

import android.content.Context;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.AddOrUpdateTimerEntity;
import com.norvilio.aicontrol.entity.DeleteTimerEntity;
import com.norvilio.aicontrol.entity.DeviceTimerEntity;
import com.norvilio.aicontrol.entity.TimeEntity;
import com.norvilio.aicontrol.entity.TimerDataEntity;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TimerPresenterImpl implements TimerPresenter {

    private Context context;
    private TimerView view;

    /**
     * Day labels from R.array.weekdays, indexed by day number minus Calendar.SUNDAY, so day 1
     * reads index 0.
     */
    private final String[] weekdays;

    public TimerPresenterImpl(Context context, TimerView view) {

        this.context = context;
        this.view = view;

        this.view.onResult(this);

        weekdays = context.getResources().getStringArray(R.array.weekdays);
    }

    private void notifyUpdateResult(TimerDataEntity timerEntity, int code, String content) {
        view.onUpdateResult(code, content, timerEntity);
    }

    private void notifyDeleteResult(TimerDataEntity timer, int code, String content) {
        view.onDeleteResult(code, content, timer);
    }

    // Each of the low seven bits marks one weekday (bit 0 = day 1).
    private ArrayList<Integer> decodeRepetition(int repetition) {

        // No bit set in the low byte yields null. Bit 7 alone passes this check but adds no day,
        // so it gives an empty list. Example: 0x05 has bits 0 and 2 set and decodes to [1, 3].
        if (0 == (repetition & 0x000000FF)) {
            return null;
        }

        ArrayList<Integer> result = new ArrayList<>();

        if (0 != (repetition & 1)) {

            result.add(1);
        }

        if (0 != (repetition & 2)) {

            result.add(2);
        }

        if (0 != (repetition & 4)) {

            result.add(3);
        }

        if (0 != (repetition & 8)) {

            result.add(4);
        }

        if (0 != (repetition & 16)) {

            result.add(5);
        }

        if (0 != (repetition & 32)) {

            result.add(6);
        }

        if (0 != (repetition & 64)) {

            result.add(7);
        }

        return result;
    }

    // Converts seconds of the day to a 12-hour clock time.
    private TimeEntity toTimeEntity(int time) {

        int hour = time / 3600;
        // Minutes round up, so leftover seconds count as a whole minute: 3661 gives hour 1 and
        // minute ceil(61 / 60.0) = 2.
        int minute = (int)Math.ceil((time % 3600) / 60.0 );

        TimeEntity entity = new TimeEntity();
        int amPm;
        // Hour 0 becomes 12 with amPm 0, 12 stays 12 with amPm 1, and 13 to 23 drop by 12, so 13
        // becomes 1 with amPm 1.
        if (hour < 12) {

            amPm = 0;

            if (0 == hour) {
                hour = 12;
            }
        }
        else {

            amPm = 1;

            if (hour > 12) {

                hour -= 12;
            }
        }
        entity.setAmPm(amPm);

        entity.setHour(hour);
        entity.setMinute(minute);

        return entity;
    }

    private String buildRepetitionName(List<Integer> repetition) {

        // Null and empty lists both give the only-once text, which also covers the empty list from
        // a bit-7-only mask. Otherwise each label is followed by ", " and the last two characters
        // are cut, so [1, 3] joins the labels at index 0 and 2.
        if (null == repetition || repetition.isEmpty()) {
            return context.getString(R.string.str_only_once);
        }
        int idx;
        StringBuilder builder = new StringBuilder();
        for (Integer dayOfWeek : repetition) {

            idx = dayOfWeek - Calendar.SUNDAY;
            builder.append(weekdays[idx]).append(", ");
        }

        return builder.substring(0, builder.length() - 2);
    }

    @Override
    public List<TimerDataEntity> getTimers() {

        List<DeviceTimerEntity> deviceTimers = DeviceState.getTimers();

        // Returns null, not an empty list, when there are no timers.
        if (null == deviceTimers || deviceTimers.isEmpty()) {
            return null;
        }

        List<TimerDataEntity> result = new ArrayList<>(deviceTimers.size());
        TimerDataEntity dataEntity;
        for (DeviceTimerEntity deviceTimer :
            deviceTimers) {

            dataEntity = new TimerDataEntity();
            dataEntity.setId(deviceTimer.getId());
            // Only the int value 1 counts as switched on.
            dataEntity.setOn(1 == deviceTimer.getOn());
            dataEntity.setTime(toTimeEntity(deviceTimer.getTime()));
            dataEntity.setAction(deviceTimer.getAction());
            dataEntity.setRepetition(decodeRepetition(deviceTimer.getRepetition()));
            dataEntity.setRepetitionName(buildRepetitionName(dataEntity.getRepetition()));

            result.add(dataEntity);
        }

        return result;
    }

    @Override
    public void updateTimer(TimerDataEntity timer) {

        List<DeviceTimerEntity> deviceTimers = DeviceState.getTimers();

        DeviceTimerEntity targetTimer = null;

        if (null != deviceTimers && !deviceTimers.isEmpty()) {

            for (DeviceTimerEntity deviceTimer :
                deviceTimers) {

                if (timer.getId() == deviceTimer.getId()) {
                    targetTimer = deviceTimer;
                    break;
                }
            }
        }

        // An id with no match sends nothing and never calls onUpdateResult. Otherwise the matched
        // DeviceTimerEntity from DeviceState gets the new on value before it is sent.
        if (null != targetTimer) {

            ThreadUtils.runOnUiThread(() -> view.showLoading());

            AddOrUpdateTimerEntity request = new AddOrUpdateTimerEntity();

            targetTimer.setOn(timer.isOn() ? 1 : 0);
            request.setTimer(targetTimer);
            request.setCurWeekday(TimeUtil.getCurWeekday());
            request.setCurTime(TimeUtil.getCurTime());

            ApiClient.sendCommand(context,
                "user/device/control",
                MqCommand.MQ_CMD_TIMER, request,
                view::showLoading,
                (code, msg) -> notifyUpdateResult(timer, code, msg));
        }
    }

    @Override
    public void deleteTimer(TimerDataEntity timer) {

        // Only the id is sent, wrapped in a map with the current weekday and time; the list is
        // changed later, by removeTimer, once the view accepts the result.
        DeleteTimerEntity entity = new DeleteTimerEntity();
        entity.setCurWeekday(TimeUtil.getCurWeekday());
        entity.setCurTime(TimeUtil.getCurTime());

        HashMap<String, Object> timerToDel = new HashMap<>();
        timerToDel.put("id", timer.getId());

        entity.setTimer(timerToDel);

        ApiClient.sendCommand(context,
            "user/device/control",
            MqCommand.MQ_CMD_DELETE_TIMER, entity,
            view::showLoading,
            (code, msg) -> notifyDeleteResult(timer, code, msg));

    }

    @Override
    public void removeTimer(TimerDataEntity timer) {

        List<DeviceTimerEntity> deviceTimers = DeviceState.getTimers();

        if (null == deviceTimers || deviceTimers.isEmpty()) {
            return;
        }

        // Removes only the first entry with a matching id, using the iterator so the list is not
        // changed inside a for-each loop.
        for (Iterator<DeviceTimerEntity> itor = deviceTimers.iterator(); itor.hasNext();) {

            if (itor.next().getId() == timer.getId()) {
                itor.remove();
                break;
            }
        }
    }
}
