// Stand-in for VasSonic's SonicSession under the short name the app uses (b.f.a.a.l). When the
// WebView asks for the session's page, the session answers with the cache interceptor's HTML if it
// has some, else with what the connection from the connection interceptor returns; with neither,
// or for any other URL, it answers null and the WebView fetches the URL itself.
// d ≈ bindClient, r ≈ getSessionClient, i ≈ destroy.
package b.f.a.a;

import android.content.Intent;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class l {

    final String url;
    private final o config;
    private SonicSessionClient client;
    private p connection;

    l(String url, o config) {
        this.url = url;
        this.config = config;
    }

    public boolean d(SonicSessionClient client) {
        this.client = client;
        client.bind(this);
        return true;
    }

    public SonicSessionClient r() {
        return client;
    }

    public void i() {
        if (connection != null) {
            connection.b();
            connection = null;
        }
    }

    WebResourceResponse requestResource(String requestUrl) {
        if (!url.equals(requestUrl)) {
            return null;
        }
        String html = config.cacheInterceptor == null ? null : config.cacheInterceptor.a(this);
        if (html != null) {
            return new WebResourceResponse("text/html", "utf-8",
                    new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
        }
        if (config.connectionInterceptor == null) {
            return null;
        }
        connection = config.connectionInterceptor.a(this, new Intent());
        if (connection.g() != 0) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : connection.e().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        return new WebResourceResponse("text/html", "utf-8", connection.d(), "OK", headers, connection.i());
    }
}
