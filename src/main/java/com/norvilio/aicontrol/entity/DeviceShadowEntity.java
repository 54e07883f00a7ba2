/*
 * Wraps one DeviceShadowStateEntity under state, which in turn leads to a reported
 * DeviceStatusEntity.
 */
package com.norvilio.aicontrol.entity;

public class DeviceShadowEntity {
    private DeviceShadowStateEntity state;

    public DeviceShadowStateEntity getState() {
        return this.state;
    }

    public void setState(DeviceShadowStateEntity state) {
        this.state = state;
    }
}
