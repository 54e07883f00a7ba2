// Stand-in for the RxJava 2 Observable, under the short name the app uses; hands on to
// io.reactivex.Observable (each operator wraps the real operator's result).
package c.a;

import c.a.p.d_2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class f_2<T> extends Observable<T> implements i_2<T> {

    /** The source given to create (h): it emits through a g_2. */
    public interface OnSubscribe<T> {
        void x(g_2<T> emitter) throws Exception;
    }

    private final ObservableSource<T> source;

    private f_2(ObservableSource<T> source) {
        this.source = source;
    }

    private static <R> f_2<R> of(ObservableSource<R> source) {
        return new f_2<>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    // create
    public static <T> f_2<T> h(OnSubscribe<T> onSubscribe) {
        return of(Observable.create(emitter -> onSubscribe.x(new g_2<T>() {
            @Override
            public void c(T value) {
                emitter.onNext(value);
            }

            @Override
            public void a() {
                emitter.onComplete();
            }
        })));
    }

    // empty
    public static <T> f_2<T> m() {
        return of(Observable.empty());
    }

    // just
    public static <T> f_2<T> u(T item) {
        return of(Observable.just(item));
    }

    // error
    public static <T> f_2<T> n(Throwable error) {
        return of(Observable.error(error));
    }

    // subscribeOn
    public final f_2<T> G(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    // observeOn
    public final f_2<T> w(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    // map
    public final <R> f_2<R> v(d_2<? super T, ? extends R> mapper) {
        return of(map(mapper::a));
    }

    // flatMap
    public final <R> f_2<R> p(d_2<? super T, ? extends i_2<? extends R>> mapper) {
        return of(flatMap(mapper::a));
    }

    // onErrorReturn
    public final f_2<T> y(d_2<? super Throwable, ? extends T> mapper) {
        return of(onErrorReturn(mapper::a));
    }

    // doOnComplete
    public final f_2<T> k(Action action) {
        return of(doOnComplete(action));
    }

    // repeatWhen
    public final f_2<T> z(d_2<? super f_2<Object>, ? extends i_2<?>> handler) {
        return of(repeatWhen(completions -> handler.a(of(completions))));
    }

    // retryWhen
    public final f_2<T> A(d_2<? super f_2<Throwable>, ? extends i_2<?>> handler) {
        return of(retryWhen(errors -> handler.a(of(errors))));
    }

    // delay
    public final f_2<T> i(long time, TimeUnit unit) {
        return of(delay(time, unit));
    }

    // subscribe(onNext, onError)
    public final void D(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        subscribe(onNext, onError);
    }

    // subscribe(Observer)
    public final void b(j<? super T> observer) {
        subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.g(d::dispose);
            }

            @Override
            public void onNext(T value) {
                observer.c(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.f(e);
            }

            @Override
            public void onComplete() {
                observer.a();
            }
        });
    }
}
