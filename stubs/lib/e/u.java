// Stand-in for the OkHttp 3 Interceptor, under the short name the app uses; e.x.b_2.a bridges it
// into an okhttp3.Interceptor.
package e;

import java.io.IOException;

import okhttp3.Interceptor;

public interface u {
    // intercept
    c0 a(a_2 chain) throws IOException;

    // Interceptor.Chain
    interface a_2 {
        // request()
        a0 c();

        // proceed(Request)
        c0 b(a0 request) throws IOException;
    }

    /** The chain handed to an e.u: the okhttp3 chain it runs in. */
    final class Bridge implements a_2 {
        public final Interceptor.Chain chain;

        Bridge(Interceptor.Chain chain) {
            this.chain = chain;
        }

        @Override
        public a0 c() {
            return new a0(chain.request());
        }

        @Override
        public c0 b(a0 request) throws IOException {
            return new c0(chain.proceed(request.request));
        }
    }
}
