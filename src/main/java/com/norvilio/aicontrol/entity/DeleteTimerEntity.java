/*
 * Carries a current time and weekday together with a timer given as a loose string-keyed map
 * instead of a typed timer object.
 */
package com.norvilio.aicontrol.entity;

import java.util.Map;

public class DeleteTimerEntity {

    private int curTime;

    private int curWeekday;

    /**
     * Keys and value types are left to whoever fills the map; nothing here checks them.
     */
    private Map<String, Object> timer;

    public int getCurTime() {
        return curTime;
    }

    public int getCurWeekday() {
        return curWeekday;
    }

    public Map<String, Object> getTimer() {
        return timer;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setCurWeekday(int curWeekday) {
        this.curWeekday = curWeekday;
    }

    public void setTimer(Map<String, Object> timer) {
        this.timer = timer;
    }
}
