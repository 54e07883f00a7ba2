/*
 * Presenter contract whose one call asks the device to leave RGB calibration.
 */
package com.norvilio.aicontrol.activity.color;

import com.norvilio.aicontrol.base.Startable;

interface ColorOrderPresenter extends Startable {
    
    void exitRgbCalibration();
}
