// Stand-in for EspTouch's IEsptouchResult.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * There is no getBssid() here, which the library's result offers.
 */
public interface IEsptouchResult {

    boolean isCancelled();

    boolean isSuc();

    // The device's address (null unless isSuc()).
    InetAddress getInetAddress();
}
