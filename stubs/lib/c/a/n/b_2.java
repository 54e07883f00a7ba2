// Stand-in for the RxJava 2 Disposable, under the short name the app uses: c.a.j.g hands it over,
// and dispose ends the subscription.
package c.a.n;

public interface b_2 {
    void dispose();
}
