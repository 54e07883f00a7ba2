// Stand-in for Rebound's SimpleSpringListener under the short name the app uses (b.c.a.d_2);
// c(spring) ≈ onSpringUpdate, called on the main thread each time the value moves.
package b.c.a;

public class d_2 {

    public void c(e_2 spring) {
    }
}
