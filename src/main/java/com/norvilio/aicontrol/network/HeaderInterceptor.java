/*
 * Adds Accept-Language and Cache-Control: no-cache to each request through this client. The
 * language comes from the app context's locale each time a request runs, so a locale change
 * applies to the next request.
 */
package com.norvilio.aicontrol.network;

import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 给所有http请求添加通用的请求头
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String currentLanguage = ThreadUtils.getContext().getResources().getConfiguration()
                .locale.getLanguage();
        String headerLanguage = "en";
        // Any language code containing zh becomes zh; any other, including an empty one, becomes
        // en.
        if (StringUtils.isNotEmpty(currentLanguage) && currentLanguage.contains("zh")) {
            headerLanguage = "zh";
        }
        // addHeader appends rather than replaces, so a request already carrying these headers
        // sends both values.
        Request request = chain
                .request()
                .newBuilder()
                .addHeader("Accept-Language", headerLanguage)
                .addHeader("Cache-Control", "no-cache")
                .build();
        return chain.proceed(request);
    }
}
