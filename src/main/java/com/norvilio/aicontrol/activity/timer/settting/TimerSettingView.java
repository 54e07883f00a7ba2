package com.norvilio.aicontrol.activity.timer.settting;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.DeviceTimerEntity;

public interface TimerSettingView extends Callback<TimerSettingPresenter> {
    /**
     * Called when timer is saved
     * @param code The result code
     * @param message The message
     * @param timer The timer
     */
    void onTimerSaved(int code, String message, DeviceTimerEntity timer);

    /**
     * The presenter calls this on the main thread before sending and also hands it to ApiClient
     * with the command.
     */
    void showLoading();

    /**
     * Called when there is no slot for a new timer
     */
    void onTimerFull();
}
