/*
 * Shows a web page in a WebView under a toolbar, set up by intent extras for URL, title, mode and
 * close button. onPreCreate reads the extras and finishes when the URL or mode is missing. It
 * creates the Sonic engine if none exists and, for any mode but 0, opens a Sonic session bound to
 * an AppSonicSessionClient; mode 2 also serves the bundled pages/index.html for the session's
 * connection. initData then wires the WebView so resource requests and page-finish events pass
 * through the session when there is one, and a failed page load swaps in a bundled error page.
 * onDestroy tears the session and client down.
 */
package com.norvilio.aicontrol.activity.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.SonicSessionConnection;
import com.tencent.sonic.sdk.SonicSessionConnectionInterceptor;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.sonic.AppSonicRuntime;
import com.norvilio.aicontrol.sonic.AppSonicSessionClient;
import com.norvilio.aicontrol.sonic.SonicJsBridge;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowserActivity extends ToolbarActivity {

    private String title = "";
    private WebView webView;
    /**
     * Null in mode 0 or when createSession returns null; every use checks for null first.
     */
    private SonicSession sonicSession;

    private boolean showCloseButton;
    /**
     * Set only together with a non-null sonicSession; whether it is set decides between Sonic
     * loading and a plain loadUrl in initData.
     */
    private AppSonicSessionClient sessionClient;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onPreCreate() {
        Intent intent = getIntent();
        showCloseButton = intent.getBooleanExtra("BROWSER_PARAM_SHOW_CLOSE", false);
        String url = intent.getStringExtra("BROWSER_PARAM_URL");
        title = intent.getStringExtra("BROWSER_PARAM_TITLE");
        int mode = intent.getIntExtra("BROWSER_PARAM_MODE", -1);
        // A mode of -1 means the extra was absent; AboutActivity, for example, sends mode 1.
        if ((TextUtils.isEmpty(url)) || (-1 == mode)) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The engine is a process-wide singleton, so it is created only when getInstance is not
        // yet allowed, and later browser screens reuse it.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new AppSonicRuntime(getApplication()), new SonicConfig.Builder().build());
        }
        // Mode 0 stops here with sonicSession and sessionClient null. initData then loads the URL
        // straight into the WebView, and the intercept hooks return null.
        if (0 == mode) {
            return;
        }
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true);
        // In mode 2 the cache interceptor returns no cached data, and every connection the session
        // opens is an AssetResponseHandler reading pages/index.html, whatever the URL.
        if (2 == mode) {
            sessionConfigBuilder.setCacheInterceptor(new SonicCacheInterceptor(null) {
                @Override
                public String getCacheData(SonicSession p0) {
                    return null;
                }
            });
            sessionConfigBuilder.setConnectionInterceptor(new SonicSessionConnectionInterceptor() {
                @Override
                public SonicSessionConnection getConnection(SonicSession p0, Intent p1) {
                    return new AssetResponseHandler(BrowserActivity.this, p0, p1);
                }
            });
        }
        sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());
        // A null session also leads to the plain loadUrl path in initData.
        if (null != sonicSession) {
            sessionClient = new AppSonicSessionClient();
            // bindClient ties the client to this session; initData later gives the same client the
            // WebView.
            sonicSession.bindClient(sessionClient);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_browser_act;
    }

    @Override
    protected void initView() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // onPreCreate has finished the activity when the URL or mode is missing: nothing to load.
        if (isFinishing()) {
            return;
        }
        final ProgressBar progressBar = findViewById(R.id.id_progress_bar);
        webView = findViewById(R.id.id_web_view);

        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("web", "onPageFinished: " + url);
                // Tells the session's client the page is done; skipped when the page was loaded
                // without Sonic.
                if (null != sonicSession) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            // Legacy error callback; from M on the request-based overload handles errors, so this
            // one returns there. Only failures whose URL ends with a slash or .html swap in the
            // error page, so a failed image such as /logo.png leaves the page as it is.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug("web", "errorCode: " + errorCode);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                if (!failingUrl.endsWith("/") && !failingUrl.endsWith(".html")) {
                    return;
                }
                showErrorPage(view);
            }

            // Applies the same URL filter as the legacy overload when the request has a URL; with
            // no URL the error page is shown anyway. The error code is logged only from M, where
            // WebResourceError.getErrorCode exists.
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webRequest, WebResourceError error) {
                super.onReceivedError(webView, webRequest, error);
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri url = webRequest.getUrl();
                    if (null != url) {
                        String failingUrl = url.toString();
                        Logger.debug("web", "onReceivedError url: " + failingUrl);
                        if (!failingUrl.endsWith("/") && !failingUrl.endsWith(".html")) {
                            return;
                        }
                    }
                }
                if (sdkInt >= Build.VERSION_CODES.M) {
                    Logger.debug("web", "onReceivedError errorCode: " + error.getErrorCode());
                }
                showErrorPage(webView);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Funnels the request-based overload into the string one, so both share the Sonic
            // lookup.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Logger.debug("web", "shouldInterceptRequest1: " + request.getUrl().toString());
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logger.debug("web", "shouldInterceptRequest2: " + url);
                WebResourceResponse response = null;
                // Without a session nothing is intercepted, and the WebView fetches normally.
                if (null != sonicSession) {
                    // requestResource returns an Object, and the cast expects a
                    // WebResourceResponse or null; null lets the WebView fetch the resource
                    // itself.
                    response = (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return response;
            }
        };
        webView.setWebViewClient(webClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Drops the searchBoxJavaBridge_ object that some older system WebViews inject by default.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        Intent intent = getIntent();
        String url = intent.getStringExtra("BROWSER_PARAM_URL");
        // loadUrlTime stamps the intent just before loading, next to any clickTime the caller set,
        // and the bridge below receives this same intent.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        // Exposed to page scripts under the name sonic. sessionClient is null here in mode 0 and
        // when no session was created.
        webView.addJavascriptInterface(new SonicJsBridge(sessionClient, intent), "sonic");

        // Storage and caching are on while password and form-data saving are off; wide viewport
        // with overview mode fits the page width to the screen.
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The client is given the WebView before clientReady signals that it can load; without a
        // client the URL goes straight to loadUrl.
        if (null != sessionClient) {
            sessionClient.bindWebView(webView);
            sessionClient.clientReady();
        } else {
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; below that it is reshown if hidden and set to the value,
                // so 35 after an earlier finished load makes it visible again at 35.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history when there is any, except from the bundled error page or
        // an unknown URL, where it closes the screen instead.
        if (null == webView || !webView.canGoBack()) {
            super.onBackPressed();
            return;
        }
        String url = webView.getUrl();
        if (null != url && !url.startsWith("file:///android_asset/pages/error/")) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The session is destroyed before its client, and both fields are cleared so later
        // callbacks see null.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        if (null != sessionClient) {
            sessionClient.destroy();
            sessionClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    /**
     * The close button leaves the screen directly, ignoring web history.
     */
    @Override
    protected void onCloseClick() {
        super.onBackPressed();
    }

    @Override
    protected boolean isCloseShown() {
        return showCloseButton;
    }

    /**
     * Chooses the Chinese error page when the current URL contains /zh/, else the default one, and
     * does nothing for a null view; a URL such as .../zh/ loads error_zh.html.
     */
    private void showErrorPage(WebView webView) {
        if (null == webView) {
            return;
        }
        String url = webView.getUrl();
        String pageUrl = "file:///android_asset/pages/error/error.html";
        if (StringUtils.isNotEmpty(url)
                && url.contains("/zh/")) {
            pageUrl = "file:///android_asset/pages/error/error_zh.html";
        }
        webView.loadUrl(pageUrl);
    }

    /**
     * A Sonic connection that skips the network and answers with the bundled pages/index.html
     * asset as an HTTP 200 with no headers. It holds the context weakly so an open connection does
     * not keep the activity alive.
     */
    private static class AssetResponseHandler extends SonicSessionConnection {
        private final WeakReference<Context> contextRef;

        /**
         * 构造函数
         *
         * @param context     context
         * @param session     请求
         * @param intent      接入层的请求信息
         */
        public AssetResponseHandler(Context context, SonicSession session, Intent intent) {
            super(session, intent);
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected int internalConnect() {
            // Returns 0 once the asset stream is open, and -1 when the context has been collected
            // or opening the asset throws; responseStream is the inherited field the session reads
            // through internalGetResponseStream.
            int errorCode = -1;
            Context context = contextRef.get();
            if (null != context) {
                try {
                    InputStream is = context.getAssets().open("pages/index.html");
                    responseStream = new BufferedInputStream(is);
                    errorCode = 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return errorCode;
        }

        @Override
        protected String internalGetCustomHeadFieldEtag() {
            return "eTag";
        }

        @Override
        protected BufferedInputStream internalGetResponseStream() {
            return responseStream;
        }

        @Override
        public int getResponseCode() {
            return HttpURLConnection.HTTP_OK;
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            return new HashMap<>(0);
        }

        @Override
        public void disconnect() {
            // responseStream stays null when the asset could not be opened, so there is nothing to close.
            if (null != responseStream) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
