package com.norvilio.aicontrol.color.calibrate.first;

import com.norvilio.aicontrol.base.Callback;

public interface FirstStepView extends Callback<ColorCalibratePresenter> {

    void onCalibrationDone();
    /**
     * Failure callback; code and tips go to the activity's handleResponseCode
     */
    void onCalibrationFailed(int code, String tips);
}
