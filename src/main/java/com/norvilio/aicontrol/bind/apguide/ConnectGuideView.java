/*
 * Screen callbacks for the connect guide; onResult from Callback receives the presenter.
 */
package com.norvilio.aicontrol.bind.apguide;

import com.norvilio.aicontrol.base.Callback;

public interface ConnectGuideView extends Callback<ConnectGuidePresenter> {

    void showConnectSp5xxeHint();

    void showOpenNetworkFirst();

    void goToCheckDevice();
}
