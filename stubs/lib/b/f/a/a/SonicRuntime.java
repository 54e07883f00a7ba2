// Stand-in for VasSonic's SonicRuntime, the base class of the app's sonic.AppSonicRuntime: it only
// holds the application context given to the engine (g_2.b).
package b.f.a.a;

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
