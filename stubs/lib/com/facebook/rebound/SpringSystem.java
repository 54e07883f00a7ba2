// Stand-in for Rebound's SpringSystem (com.facebook.rebound.SpringSystem): create() and createSpring().
package com.facebook.rebound;

public class SpringSystem {

    public static SpringSystem create() {
        return new SpringSystem();
    }

    public Spring createSpring() {
        return new Spring();
    }
}
