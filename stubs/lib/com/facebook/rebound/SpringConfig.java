// Stand-in for Rebound's SpringConfig (com.facebook.rebound.SpringConfig): the stand-in
// spring takes the two numbers as its stiffness and damping.
package com.facebook.rebound;

public class SpringConfig {

    final double tension;
    final double friction;

    private SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /**
     * Both values are kept raw, while the library converts the two Origami values to physical
     * tension and friction first.
     */
    public static SpringConfig fromOrigamiTensionAndFriction(double tension, double friction) {
        return new SpringConfig(tension, friction);
    }
}
