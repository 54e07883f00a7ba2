// Stand-in for Rebound's SpringSystem under the short name the app uses (b.c.a.i_2):
// g() ≈ create(), c() ≈ createSpring().
package b.c.a;

public class i_2 {

    public static i_2 g() {
        return new i_2();
    }

    public e_2 c() {
        return new e_2();
    }
}
