/*
 * Carries a list of device timers with a current time and weekday as plain fields with getters and
 * setters, and holds no logic.
 */
package com.norvilio.aicontrol.entity;

import java.util.List;

public class AddOrUpdateAllTimersEntity {

    private int curTime;

    private int curWeekday;

    /**
     * Null until setTimers runs, and the setter keeps the caller's list reference as given.
     */
    private List<DeviceTimerEntity> timers;

    public int getCurTime() {
        return curTime;
    }

    public int getCurWeekday() {
        return curWeekday;
    }

    public List<DeviceTimerEntity> getTimers() {
        return timers;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setCurWeekday(int curWeekday) {
        this.curWeekday = curWeekday;
    }

    public void setTimers(List<DeviceTimerEntity> timers) {
        this.timers = timers;
    }
}
