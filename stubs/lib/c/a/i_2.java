// Stand-in for the RxJava 2 ObservableSource, under the short name the app uses.
package c.a;

import io.reactivex.ObservableSource;

public interface i_2<T> extends ObservableSource<T> {
}
