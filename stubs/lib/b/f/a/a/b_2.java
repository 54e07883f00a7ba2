// Stand-in for VasSonic's SonicCacheInterceptor under the short name the app uses (b.f.a.a.b_2):
// a(session) gives the cached HTML of the session's page, or null for none.
package b.f.a.a;

public abstract class b_2 {

    // next: the interceptor after this one in the library's chain; the stand-in asks only this one.
    public b_2(b_2 next) {
    }

    public abstract String a(l session);
}
