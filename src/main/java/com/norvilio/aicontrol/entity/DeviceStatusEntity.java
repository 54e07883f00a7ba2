/*
 * Groups one MiniDeviceInfoEntity with two lists, one of MiniFavoriteEntity and one of
 * MiniDeviceTimerEntity, and sits at state.reported inside DeviceShadowEntity. The lists are
 * stored by reference and start null, not empty, so check them before iterating.
 */
package com.norvilio.aicontrol.entity;

import java.util.List;

public class DeviceStatusEntity {
    private MiniDeviceInfoEntity d;
    private List<MiniFavoriteEntity> f;
    private List<MiniDeviceTimerEntity> t;

    public MiniDeviceInfoEntity getD() {
        return this.d;
    }

    public List<MiniFavoriteEntity> getF() {
        return this.f;
    }

    public List<MiniDeviceTimerEntity> getT() {
        return this.t;
    }

    public void setD(MiniDeviceInfoEntity d) {
        this.d = d;
    }

    public void setF(List<MiniFavoriteEntity> f) {
        this.f = f;
    }

    public void setT(List<MiniDeviceTimerEntity> t) {
        this.t = t;
    }
}
