// Stand-in for VasSonic's SonicEngine: one engine per process (createInstance, isGetInstanceAllowed,
// getInstance) that opens sessions (createSession).
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine instance;

    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine getInstance() {
        // Gives null before createInstance in this stub, unlike VasSonic, which throws
        // IllegalStateException.
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return new SonicSession(url, config);
    }
}
