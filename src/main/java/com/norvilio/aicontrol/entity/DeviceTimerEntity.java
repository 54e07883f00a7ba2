/*
 * Holds a timer as five plain ints: id, action, on, repetition and time. All default to 0, so an
 * unset timer reads as id 0 with on 0 and time 0.
 */
package com.norvilio.aicontrol.entity;

public class DeviceTimerEntity {
    private int action;
    private int id;
    /**
     * Any int is accepted here, since nothing limits on to 0 or 1.
     */
    private int on;
    private int repetition;
    private int time;

    public int getAction() {
        return this.action;
    }

    public int getId() {
        return this.id;
    }

    public int getOn() {
        return this.on;
    }

    public int getRepetition() {
        return this.repetition;
    }

    public int getTime() {
        return this.time;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
