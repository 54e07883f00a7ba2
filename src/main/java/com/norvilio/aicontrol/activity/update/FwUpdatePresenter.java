/*
 * Presenter contract: send the upgrade command, name the progress topic and parse each progress
 * message.
 */
package com.norvilio.aicontrol.activity.update;

import com.norvilio.aicontrol.base.Startable;

public interface FwUpdatePresenter extends Startable {
    String getProgressTopic();

    void sendCommand(String command);

    void handleMessage(String message);

}
