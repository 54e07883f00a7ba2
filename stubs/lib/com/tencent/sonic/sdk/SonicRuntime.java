// Stand-in for VasSonic's SonicRuntime, the base class of the app's sonic.AppSonicRuntime: it only
// holds the application context given to the engine (SonicEngine.createInstance).
package com.tencent.sonic.sdk;

import android.content.Context;

public class SonicRuntime {

    private final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
