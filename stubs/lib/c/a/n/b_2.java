// Stand-in for the RxJava 2 Disposable, under the short name the app uses (only passed to
// c.a.j.g; no member is used).
package c.a.n;

public interface b_2 {
}
