// Stand-in for VasSonic's SonicSessionConfig under the short name the app uses (b.f.a.a.o): the
// session's cache interceptor and connection interceptor. b_2 ≈ SonicSessionConfig.Builder.
package b.f.a.a;

public class o {

    b.f.a.a.b_2 cacheInterceptor;
    q connectionInterceptor;

    public static class b_2 {
        private final o config = new o();

        // ≈ setSupportLocalServer: the stand-in always answers from the session.
        public b_2 d(boolean support) {
            return this;
        }

        // ≈ setCacheInterceptor
        public b_2 b(b.f.a.a.b_2 interceptor) {
            config.cacheInterceptor = interceptor;
            return this;
        }

        // ≈ setConnectionInterceptor
        public b_2 c(q interceptor) {
            config.connectionInterceptor = interceptor;
            return this;
        }

        public o a() {
            return config;
        }
    }
}
