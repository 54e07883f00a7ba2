package com.norvilio.aicontrol.brightness;

import com.norvilio.aicontrol.base.Callback;

public interface WhiteBrightnessView extends Callback<WhiteBrightnessPresenter> {
    void showLoading();
    void onFailure(int responseCode, String message);
}
