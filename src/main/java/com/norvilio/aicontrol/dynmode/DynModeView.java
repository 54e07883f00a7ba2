package com.norvilio.aicontrol.dynmode;

import com.norvilio.aicontrol.base.Callback;

/**
 * 动态模式视图接口
 */
public interface DynModeView extends Callback<DynModePresenter> {

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 发送命令返回结果的回调
     * @param response 响应结果
     * @param tip 提示语
     */
    boolean handleOperationError(int response, String tip);

    /**
     * 音乐模式颜色设置结果的回调
     * @param tip 提示语
     * @param color 设置的颜色
     */
    void onMusicColorSet(int code, String tip, int color);
}
