// Stand-in for VasSonic's SonicSessionClient, the base class of the app's
// sonic.AppSonicSessionClient. A subclass loads URLs into its WebView (loadUrl); clientReady() has
// the bound session load its page through it; f ≈ pageFinish, g ≈ requestResource (the session's
// answer for a URL the WebView asks for, or null to let the WebView fetch it).
package b.f.a.a;

public abstract class SonicSessionClient {

    private l session;

    void bind(l session) {
        this.session = session;
    }

    public abstract void loadUrl(String url);

    public void clientReady() {
        if (session != null) {
            loadUrl(session.url);
        }
    }

    public void f(String url) {
    }

    public Object g(String url) {
        return session == null ? null : session.requestResource(url);
    }

    public void destroy() {
        session = null;
    }
}
