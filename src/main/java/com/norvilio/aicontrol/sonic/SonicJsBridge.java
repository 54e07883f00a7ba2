/*
 * Exposes getPerformance() to JavaScript. The method reads two timing extras from the page's
 * intent and checks whether a session client was given, then builds the JSON by string
 * concatenation.
 */
package com.norvilio.aicontrol.sonic;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The object pages reach as window.sonic. sessionClient is null when the page loads without a
 * cache session.
 */
public class SonicJsBridge {

    private final AppSonicSessionClient sessionClient;
    private final Intent intent;

    public SonicJsBridge(AppSonicSessionClient sessionClient, Intent intent) {
        this.sessionClient = sessionClient;
        this.intent = intent;
    }

    /**
     * When the page was asked for ("clickTime", set by the opener) and when loading began
     * ("loadUrlTime"), in ms, as JSON, plus whether a cache session serves the page.
     */
    @JavascriptInterface
    public String getPerformance() {
        // An extra that was never set reads as -1; with no extras and no session the result is
        // {"clickTime":-1,"loadUrlTime":-1,"session":false}.
        return "{\"clickTime\":" + intent.getLongExtra("clickTime", -1)
                + ",\"loadUrlTime\":" + intent.getLongExtra("loadUrlTime", -1)
                + ",\"session\":" + (sessionClient != null) + "}";
    }
}
