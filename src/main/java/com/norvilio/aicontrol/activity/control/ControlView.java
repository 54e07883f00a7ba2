/*
 * View callbacks reporting a device sync's start and its outcome: a response code plus either a
 * payload or error text.
 */
package com.norvilio.aicontrol.activity.control;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.DeviceSyncEntity;

public interface ControlView extends Callback<ControlPresenter> {
    
    void onSyncStart();
    
    void onSyncResult(int responseCode, DeviceSyncEntity payload, String errorMessage);
}
