/*
 * Holds the reported DeviceStatusEntity, the middle level of the shadow nesting; reported stays
 * null until set.
 */
package com.norvilio.aicontrol.entity;

public class DeviceShadowStateEntity {
    private DeviceStatusEntity reported;

    public DeviceStatusEntity getReported() {
        return this.reported;
    }

    public void setReported(DeviceStatusEntity reported) {
        this.reported = reported;
    }
}
