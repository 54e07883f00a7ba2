/*
 * Minimal SonicRuntime subclass whose only code passes the Application to the base constructor.
 */
package com.norvilio.aicontrol.sonic;

import android.app.Application;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * The app's runtime for the web-page cache engine: it hands the engine the application.
 */
public class AppSonicRuntime extends SonicRuntime {

    public AppSonicRuntime(Application application) {
        super(application);
    }
}
