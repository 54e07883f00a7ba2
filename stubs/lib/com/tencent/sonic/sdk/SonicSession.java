// Stand-in for VasSonic's SonicSession. When the WebView asks for the session's page, the session
// answers with the cache interceptor's HTML if it has some, else with what the connection from the
// connection interceptor returns; with neither, or for any other URL, it answers null and the
// WebView fetches the URL itself.
package com.tencent.sonic.sdk;

import android.content.Intent;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SonicSession {

    final String url;
    private final SonicSessionConfig config;
    private SonicSessionClient client;
    private SonicSessionConnection connection;

    SonicSession(String url, SonicSessionConfig config) {
        this.url = url;
        this.config = config;
    }

    public boolean bindClient(SonicSessionClient client) {
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public void destroy() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    WebResourceResponse onClientRequestResource(String requestUrl) {
        if (!url.equals(requestUrl)) {
            return null;
        }
        String html = config.cacheInterceptor == null ? null : config.cacheInterceptor.getCacheData(this);
        if (html != null) {
            return new WebResourceResponse("text/html", "utf-8",
                    new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
        }
        if (config.connectionInterceptor == null) {
            return null;
        }
        // The connection opens only here, on the thread of the WebView's request, unlike VasSonic,
        // whose session starts fetching on its own thread once created.
        connection = config.connectionInterceptor.getConnection(this, new Intent());
        if (connection.internalConnect() != 0) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getResponseHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        return new WebResourceResponse("text/html", "utf-8", connection.getResponseCode(), "OK", headers,
                connection.internalGetResponseStream());
    }
}
