/*
 * Plain mutable pair of ints with getters and setters; neither the slot nor the value is checked.
 */
package com.norvilio.aicontrol.entity;

/**
 * One favourite block of a device: the slot number and the colour or mode stored in it. Built
 * from MiniFavoriteEntity by DeviceState.
 */
public class FavoriteEntity {
    private int slot;
    private int value;

    public int getSlot() {
        return this.slot;
    }

    public int getValue() {
        return this.value;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
