/*
 * Actions the device settings screen asks for: remove the device, check for firmware and rename.
 */
package com.norvilio.aicontrol.activity.devsetting;

import com.norvilio.aicontrol.base.Startable;

public interface DevSettingPresenter extends Startable {
    void removeDevice();

    void checkFirmware();

    void renameDevice(String name);
}
