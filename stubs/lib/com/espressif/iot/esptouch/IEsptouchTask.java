// Stand-in for EspTouch's IEsptouchTask; the implementation and its packet format are in
// EsptouchTask.
package com.espressif.iot.esptouch;

import java.util.List;

/**
 * The library's interface also has executeForResult(), isCancelled() and setEsptouchListener(),
 * which are absent here.
 */
public interface IEsptouchTask {

    // Makes a running executeForResults() return a cancelled result.
    void interrupt();

    void setPackageBroadcast(boolean broadcast);

    // Blocks until the device answers, interrupt() or the time-out.
    List<IEsptouchResult> executeForResults(int expectResultCount);
}
