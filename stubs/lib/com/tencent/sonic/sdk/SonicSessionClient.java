// Stand-in for VasSonic's SonicSessionClient, the base class of the app's
// sonic.AppSonicSessionClient. A subclass loads URLs into its WebView (loadUrl); clientReady() has
// the bound session load its page through it; requestResource gives the session's answer for a URL
// the WebView asks for, or null to let the WebView fetch it.
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {

    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    public abstract void loadUrl(String url);

    public void clientReady() {
        if (session != null) {
            loadUrl(session.url);
        }
    }

    /**
     * Does nothing in this stub, unlike VasSonic, which passes the finished URL on to the bound
     * session.
     */
    public void pageFinish(String url) {
    }

    public Object requestResource(String url) {
        return session == null ? null : session.onClientRequestResource(url);
    }

    public void destroy() {
        session = null;
    }
}
