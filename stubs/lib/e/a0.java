// Stand-in for the OkHttp 3 Request, under the short name the app uses; wraps okhttp3.Request.
package e;

import okhttp3.Request;

public final class a0 {
    final Request request;

    a0(Request request) {
        this.request = request;
    }

    // newBuilder()
    public a_2 g() {
        return new a_2(request.newBuilder());
    }

    // Request.Builder
    public static final class a_2 {
        private final Request.Builder builder;

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        // addHeader
        public a_2 a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        // build()
        public a0 b() {
            return new a0(builder.build());
        }
    }
}
