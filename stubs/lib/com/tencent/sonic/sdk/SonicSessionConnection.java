// Stand-in for VasSonic's SonicSessionConnection: internalConnect (0 on success),
// internalGetCustomHeadFieldEtag, internalGetResponseStream (kept in responseStream),
// getResponseCode, getResponseHeaderFields, disconnect.
package com.tencent.sonic.sdk;

import android.content.Intent;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicSessionConnection {

    protected BufferedInputStream responseStream;

    /**
     * Ignores session and intent; VasSonic's connection keeps both for its subclasses.
     */
    public SonicSessionConnection(SonicSession session, Intent intent) {
    }

    protected abstract int internalConnect();

    protected abstract String internalGetCustomHeadFieldEtag();

    protected abstract BufferedInputStream internalGetResponseStream();

    public abstract int getResponseCode();

    public abstract Map<String, List<String>> getResponseHeaderFields();

    public abstract void disconnect();
}
