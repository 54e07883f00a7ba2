/*
 * Initializes thread utilities, then the database manager, when the app process starts, before any
 * activity is created.
 */
package com.norvilio.aicontrol;

import android.app.Application;

import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.ThreadUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ThreadUtils.init(this);
        DatabaseManager.init(this);
    }

}
