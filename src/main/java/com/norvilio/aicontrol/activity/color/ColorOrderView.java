/*
 * View callbacks the color order presenter uses to report the exit request's start and result.
 */
package com.norvilio.aicontrol.activity.color;

import com.norvilio.aicontrol.base.Callback;

interface ColorOrderView extends Callback<ColorOrderPresenter> {
    
    void onExitStart();
    
    void onExitResult(int responseCode, String errorMessage);
}
