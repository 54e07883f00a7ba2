/*
 * Contract the about screen uses to request a check for the latest app version.
 */
package com.norvilio.aicontrol.activity.about;

import com.norvilio.aicontrol.base.Startable;

public interface AboutPresenter extends Startable {
    /**
     * 检测版本更新
     */
    void fetchLatestVersion();
}
