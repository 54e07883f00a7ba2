// Stand-in for VasSonic's SonicEngine under the short name the app uses (b.f.a.a.g_2): one engine
// per process (b ≈ createInstance, i ≈ isInstanceCreated, e ≈ getInstance) that opens sessions
// (c ≈ createSession).
package b.f.a.a;

public class g_2 {

    private static g_2 instance;

    private final SonicRuntime runtime;

    private g_2(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized g_2 b(SonicRuntime runtime, c_2 config) {
        if (instance == null) {
            instance = new g_2(runtime);
        }
        return instance;
    }

    public static synchronized boolean i() {
        return instance != null;
    }

    public static synchronized g_2 e() {
        return instance;
    }

    public l c(String url, o config) {
        return new l(url, config);
    }
}
