package com.norvilio.aicontrol.activity.timer.settting;

import com.norvilio.aicontrol.base.Startable;
import com.norvilio.aicontrol.entity.DeviceTimerEntity;
import com.norvilio.aicontrol.entity.TimeEntity;

import java.util.List;

public interface TimerSettingPresenter extends Startable {

    /**
     * Updates the stored timer with the same id, or adds it if there is none
     * @param timer The timer to update
     */
    void updateTimer(DeviceTimerEntity timer);

    /**
     * Sends the timer to the device. An id of -1 asks for a free slot, and action 1 turns the
     * light on.
     */
    void submitTimer(int id, TimeEntity time, List<Integer> repetition, int action);
}
