// Stand-in for the RxJava 2 Schedulers, under the short name the app uses; hands on to
// io.reactivex.schedulers.Schedulers.
package c.a.t;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    // io()
    public static Scheduler b() {
        return Schedulers.io();
    }
}
