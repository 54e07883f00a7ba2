// Stand-in for the OkHttp 3 OkHttpClient and its Builder, under the short names the app uses;
// hands on to okhttp3.OkHttpClient.
package e;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class x {
    private final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    /** Used by the Retrofit stand-in (i.n) to send its requests. */
    public Call newCall(Request request) {
        return client.newCall(request);
    }

    // OkHttpClient.Builder
    public static final class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // addInterceptor
        public b_2 a(u interceptor) {
            builder.addInterceptor(chain -> interceptor.a(new u.Bridge(chain)).response);
            return this;
        }

        // connectTimeout
        public b_2 c(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        // readTimeout
        public b_2 d(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        // writeTimeout
        public b_2 e(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        // build()
        public x b() {
            return new x(builder.build());
        }
    }
}
