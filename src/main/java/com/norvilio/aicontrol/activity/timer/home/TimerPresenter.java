package com.norvilio.aicontrol.activity.timer.home;

import com.norvilio.aicontrol.base.Startable;
import com.norvilio.aicontrol.entity.TimerDataEntity;

import java.util.List;

/**
 * Timer list presenter: builds display items, sends toggle and delete commands, drops deleted
 * timers from the device list.
 */
public interface TimerPresenter extends Startable {

    List<TimerDataEntity> getTimers();

    void updateTimer(TimerDataEntity timer);

    void deleteTimer(TimerDataEntity timer);

    void removeTimer(TimerDataEntity timer);
}
