/*
 * Presenter contract for showing a calibration color and saving the chosen order.
 */
package com.norvilio.aicontrol.color.calibrate.second;

import com.norvilio.aicontrol.base.Startable;

public interface SecondStepPresenter extends Startable {

    void calibrateColor(int rgb);
    void saveColorOrder(int order);
}
