// Stand-in for OkHttp's HttpLoggingInterceptor, under the short name the app uses; hands on to
// okhttp3.logging.HttpLoggingInterceptor.
package e.h0;

import e.c0;
import e.u;

import java.io.IOException;

import okhttp3.logging.HttpLoggingInterceptor;

public final class a_2 implements u {
    private final HttpLoggingInterceptor logger = new HttpLoggingInterceptor();

    // HttpLoggingInterceptor.Level
    public enum a_3 {
        BASIC
    }

    // setLevel
    public void d(a_3 level) {
        logger.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        return new c0(logger.intercept(((u.Bridge) chain).chain));
    }
}
