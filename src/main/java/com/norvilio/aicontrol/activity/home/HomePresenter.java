/*
 * Home screen requests: loading user and device info, and tracking announced app updates.
 */
package com.norvilio.aicontrol.activity.home;

import com.norvilio.aicontrol.base.Startable;

public interface HomePresenter extends Startable {
    void loadHomeInfo(final String screenInfo);

    boolean hasNewVersion();

    void markVersionShown();
}
