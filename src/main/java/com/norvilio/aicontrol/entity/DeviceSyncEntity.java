/*
 * Pairs a FwVersionEntity with a shadow kept as a plain String rather than as a
 * DeviceShadowEntity. Both start null.
 */
package com.norvilio.aicontrol.entity;

public class DeviceSyncEntity {
    private FwVersionEntity fwVersion;
    private String shadow;

    public FwVersionEntity getFwVersion() {
        return this.fwVersion;
    }

    public String getShadow() {
        return this.shadow;
    }

    public void setFwVersion(FwVersionEntity fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }
}
