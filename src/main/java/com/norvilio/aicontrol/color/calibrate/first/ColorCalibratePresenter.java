/*
 * Presenter contract that asks the device to show a calibration color.
 */
package com.norvilio.aicontrol.color.calibrate.first;

import com.norvilio.aicontrol.base.Startable;

public interface ColorCalibratePresenter extends Startable {

    void calibrateColor(int color);
}
