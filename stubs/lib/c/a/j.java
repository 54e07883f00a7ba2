// Stand-in for the RxJava 2 Observer, under the short name the app uses; c.a.f_2.b hands its
// calls on from a real io.reactivex.Observer.
package c.a;

import c.a.n.b_2;

public interface j<T> {
    // onComplete
    void a();

    // onNext
    void c(T value);

    // onError
    void f(Throwable e);

    // onSubscribe
    void g(b_2 disposable);
}
