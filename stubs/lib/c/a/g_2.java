// Stand-in for the RxJava 2 ObservableEmitter, under the short name the app uses; c.a.f_2.h
// hands its calls on to the real emitter.
package c.a;

public interface g_2<T> {
    // onNext
    void c(T value);

    // onComplete
    void a();
}
