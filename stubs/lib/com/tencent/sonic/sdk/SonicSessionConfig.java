// Stand-in for VasSonic's SonicSessionConfig and its Builder: the session's cache interceptor and
// connection interceptor.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    SonicCacheInterceptor cacheInterceptor;
    SonicSessionConnectionInterceptor connectionInterceptor;

    public static class Builder {
        private final SonicSessionConfig config = new SonicSessionConfig();

        // The stand-in always answers from the session.
        public Builder setSupportLocalServer(boolean support) {
            return this;
        }

        public Builder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            config.cacheInterceptor = interceptor;
            return this;
        }

        public Builder setConnectionInterceptor(SonicSessionConnectionInterceptor interceptor) {
            config.connectionInterceptor = interceptor;
            return this;
        }

        public SonicSessionConfig build() {
            return config;
        }
    }
}
