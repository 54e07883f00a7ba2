// Stand-in for VasSonic's SonicSessionConnectionInterceptor: gives the connection that fetches the
// session's page.
package com.tencent.sonic.sdk;

import android.content.Intent;

public interface SonicSessionConnectionInterceptor {
    SonicSessionConnection getConnection(SonicSession session, Intent intent);
}
