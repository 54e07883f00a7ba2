package com.norvilio.aicontrol.activity.about;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.AppVersionEntity;

/**
 * onVersionChecked closes the indicator that showLoading opened, on both success and failure.
 */
public interface AboutView extends Callback<AboutPresenter> {
    /**
     * 检查更新结果回调
     * @param success 是否请求成功
     * @param entity  新更新信息，不为空则有新版本
     * @param errMsg  错误信息
     */
    void onVersionChecked(boolean success, AppVersionEntity entity, String errMsg);

    /**
     * 显示正在加载提示
     */
    void showLoading();
}
