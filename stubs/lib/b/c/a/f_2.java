// Stand-in for Rebound's SpringConfig under the short name the app uses (b.c.a.f_2): the stand-in
// spring takes the two numbers as its stiffness and damping.
package b.c.a;

public class f_2 {

    final double tension;
    final double friction;

    private f_2(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    // ≈ fromOrigamiTensionAndFriction
    public static f_2 a(double tension, double friction) {
        return new f_2(tension, friction);
    }
}
