// Stand-in for VasSonic's SonicCacheInterceptor: getCacheData(session) gives the cached HTML of the
// session's page, or null for none.
package com.tencent.sonic.sdk;

public abstract class SonicCacheInterceptor {

    // next: the interceptor after this one in the library's chain; the stand-in asks only this one.
    public SonicCacheInterceptor(SonicCacheInterceptor next) {
    }

    public abstract String getCacheData(SonicSession session);
}
