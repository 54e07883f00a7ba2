/*
 * Carries a single device timer with a current time and weekday as plain fields with getters and
 * setters, and holds no logic.
 */
package com.norvilio.aicontrol.entity;

public class AddOrUpdateTimerEntity {

    private int curTime;

    private int curWeekday;

    /**
     * Null until setTimer runs, because no constructor sets it.
     */
    private DeviceTimerEntity timer;

    public int getCurTime() {
        return curTime;
    }

    public int getCurWeekday() {
        return curWeekday;
    }

    public DeviceTimerEntity getTimer() {
        return timer;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setCurWeekday(int curWeekday) {
        this.curWeekday = curWeekday;
    }

    public void setTimer(DeviceTimerEntity timer) {
        this.timer = timer;
    }
}
