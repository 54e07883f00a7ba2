/*
 * Presenter contract that syncs one device, identified by its hash key, with the server.
 */
package com.norvilio.aicontrol.activity.control;

import com.norvilio.aicontrol.base.Startable;

public interface ControlPresenter extends Startable {

    void syncDevice(String deviceHashKey);
    
}
