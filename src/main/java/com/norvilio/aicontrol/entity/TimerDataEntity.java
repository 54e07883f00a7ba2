/*
 * Holds one timer with an id, an action number, a boolean on flag, repetition values as a list of
 * Integers, a repetition name and a TimeEntity. DeviceTimerEntity has the same field names but
 * plain ints for on, repetition and time, and nothing here converts between the two.
 */
package com.norvilio.aicontrol.entity;

import java.util.ArrayList;

public class TimerDataEntity {
    private int action;
    private int id;
    private boolean on;
    private ArrayList<Integer> repetition;
    /**
     * This name is not derived from repetition, so whoever sets the two must keep them consistent.
     */
    private String repetitionName;
    private TimeEntity time;

    public int getAction() {
        return this.action;
    }

    public int getId() {
        return this.id;
    }

    public ArrayList<Integer> getRepetition() {
        return this.repetition;
    }

    public String getRepetitionName() {
        return this.repetitionName;
    }

    public TimeEntity getTime() {
        return this.time;
    }

    public boolean isOn() {
        return this.on;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void setRepetition(ArrayList<Integer> repetition) {
        this.repetition = repetition;
    }

    public void setRepetitionName(String repetitionName) {
        this.repetitionName = repetitionName;
    }

    public void setTime(TimeEntity time) {
        this.time = time;
    }
}
