// Stand-in for VasSonic's SonicConfig and its Builder; the stand-in engine has no settings.
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
