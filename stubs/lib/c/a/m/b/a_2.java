// Stand-in for RxAndroid's AndroidSchedulers, under the short name the app uses; hands on to
// io.reactivex.android.schedulers.AndroidSchedulers.
package c.a.m.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    // mainThread()
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
