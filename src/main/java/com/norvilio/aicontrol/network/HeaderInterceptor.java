package com.norvilio.aicontrol.network;

import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;

import e.a0;
import e.c0;
import e.u;

import java.io.IOException;

/**
 * 给所有http请求添加通用的请求头
 */
public class HeaderInterceptor implements u {

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        String currentLanguage = ThreadUtils.getContext().getResources().getConfiguration()
                .locale.getLanguage();
        String headerLanguage = "en";
        // Any language code containing "zh" is sent as "zh". Everything else, including an empty
        // or null code, is sent as "en".
        if (StringUtils.isNotEmpty(currentLanguage) && currentLanguage.contains("zh")) {
            headerLanguage = "zh";
        }
        a0 request = chain
                .c()
                .g()
                .a("Accept-Language", headerLanguage)
                .a("Cache-Control", "no-cache")
                .b();
        // The request is sent with both headers added. An existing Accept-Language or
        // Cache-Control header is not removed first.
        return chain.b(request);
    }
}
