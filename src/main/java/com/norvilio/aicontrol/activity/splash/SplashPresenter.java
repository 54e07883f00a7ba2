package com.norvilio.aicontrol.activity.splash;

import com.norvilio.aicontrol.base.Startable;

/**
 * Splash presenter contract; adds nothing beyond start from Startable.
 */
public interface SplashPresenter extends Startable {

}
