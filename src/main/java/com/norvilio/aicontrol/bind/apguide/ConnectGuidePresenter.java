/*
 * Presenter for the connect guide; start checks the joined network.
 */
package com.norvilio.aicontrol.bind.apguide;

import com.norvilio.aicontrol.base.Startable;

public interface ConnectGuidePresenter extends Startable {
}
