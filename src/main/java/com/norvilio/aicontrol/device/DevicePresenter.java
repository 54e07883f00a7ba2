/*
 * Actions the device list asks for: forced removal, power switching by hash key, and loading a
 * numbered page.
 */
package com.norvilio.aicontrol.device;

import com.norvilio.aicontrol.base.Startable;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;

public interface DevicePresenter extends Startable {
    void removeDevice(DeviceProfileEntity entity);
    void setPower(String deviceHashKey, boolean on);
    void loadPage(long page);
}
