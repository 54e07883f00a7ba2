// Stand-in for Rebound's SimpleSpringListener (com.facebook.rebound.SimpleSpringListener);
// onSpringUpdate is called on the main thread each time the value moves.
package com.facebook.rebound;

/**
 * Only onSpringUpdate is here; the library's listener also has onSpringAtRest, onSpringActivate
 * and onSpringEndStateChange.
 */
public class SimpleSpringListener {

    public void onSpringUpdate(Spring spring) {
    }
}
