/*
 * Bundles a user profile, a page of DeviceProfileEntity records and an AppVersionEntity into one
 * object. Each starts null, and even when devices is set its data list may still be null, so check
 * both levels before iterating.
 */
package com.norvilio.aicontrol.entity;

public class UserInfoEntity {
    private PageDataEntity<DeviceProfileEntity> devices;
    private UserProfileInfoEntity user;
    private AppVersionEntity version;

    public PageDataEntity<DeviceProfileEntity> getDevices() {
        return this.devices;
    }

    public UserProfileInfoEntity getUser() {
        return this.user;
    }

    public AppVersionEntity getVersion() {
        return this.version;
    }

    public void setDevices(PageDataEntity<DeviceProfileEntity> devices) {
        this.devices = devices;
    }

    public void setUser(UserProfileInfoEntity user) {
        this.user = user;
    }

    public void setVersion(AppVersionEntity version) {
        this.version = version;
    }
}
