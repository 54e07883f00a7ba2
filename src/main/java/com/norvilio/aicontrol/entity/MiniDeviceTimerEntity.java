/*
 * Compact read-only form of a device timer, filled by JSON parsing; all five values are primitive
 * ints, so a key missing from the JSON reads as 0.
 */
package com.norvilio.aicontrol.entity;

/**
 * A timer in the device shadow's "t" list. The one-letter field names are the JSON keys: i id,
 * a action, o on, r repetition, t time; DeviceState copies them into a DeviceTimerEntity.
 */
public class MiniDeviceTimerEntity {
    private int a;
    private int i;
    private int o;
    private int r;
    private int t;

    public int getA() {
        return this.a;
    }

    public int getI() {
        return this.i;
    }

    public int getO() {
        return this.o;
    }

    public int getR() {
        return this.r;
    }

    public int getT() {
        return this.t;
    }
}
