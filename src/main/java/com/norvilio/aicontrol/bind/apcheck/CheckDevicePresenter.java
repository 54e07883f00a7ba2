package com.norvilio.aicontrol.bind.apcheck;

import com.norvilio.aicontrol.base.Startable;

/**
 * Presenter for the device check; stop closes the shared socket.
 */
public interface CheckDevicePresenter extends Startable {
    void stop();
}
