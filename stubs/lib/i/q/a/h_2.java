// Stand-in for Retrofit's RxJava2CallAdapterFactory, under the short name the app uses: a
// marker; i.n always returns its calls as
// io.reactivex.Observable.
package i.q.a;

public final class h_2 {
    // create()
    public static h_2 d() {
        return new h_2();
    }
}
