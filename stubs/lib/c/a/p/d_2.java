// Stand-in for the RxJava 2 Function, under the short name the app uses.
package c.a.p;

public interface d_2<T, R> {
    R a(T value) throws Exception;
}
