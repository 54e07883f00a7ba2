/*
 * Read-only compact favourite filled from JSON; a missing key leaves s or v at 0.
 */
package com.norvilio.aicontrol.entity;

/**
 * A favourite in the device shadow's "f" list. The one-letter field names are the JSON keys:
 * s is the slot, v the value.
 */
public class MiniFavoriteEntity {
    private int s;
    private int v;

    public int getS() {
        return this.s;
    }

    public int getV() {
        return this.v;
    }
}
