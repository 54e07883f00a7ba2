/*
 * Presenter contract: start, plus cancelConfig to stop Wi-Fi configuration.
 */
package com.norvilio.aicontrol.ui.bind.auto;

import com.norvilio.aicontrol.base.Startable;

public interface AutoBindPresenter extends Startable {
    void cancelConfig();
}
