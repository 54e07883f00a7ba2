/*
 * Pairs a device category number with a device code, the same two values DeviceProfileEntity
 * carries. The no-argument constructor leaves category 0 and deviceCode null.
 */
package com.norvilio.aicontrol.entity;

public class SimpleDeviceEntity {
    private int category;
    private String deviceCode;

    public SimpleDeviceEntity() {
    }

    public SimpleDeviceEntity(int category, String deviceCode) {
        this.category = category;
        this.deviceCode = deviceCode;
    }

    public int getCategory() {
        return this.category;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
