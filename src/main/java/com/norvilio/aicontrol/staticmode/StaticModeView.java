/*
 * Callbacks the presenter invokes: showLoading, which is handed to ApiClient with each request,
 * and one result per command carrying code, message and requested value.
 */
package com.norvilio.aicontrol.staticmode;

import com.norvilio.aicontrol.base.Callback;

public interface StaticModeView extends Callback<StaticModeCommands> {
    void showLoading();
    void onColorSet(int errorCode,String msg,int color);
    void onBrightnessSet(int errorCode,String msg,int brightness);
    void onFavoriteChanged(int code,String msg,int slot,int colorVal);
    void onModeSet(int code,String msg,int mode);
}
