// Stand-in for Glide's DrawableTransitionOptions under the short name the app uses (k() ≈
// withCrossFade()); the stand-in shows images without a cross-fade.
package com.bumptech.glide.load.q.e;

public class c_2 {

    public static c_2 k() {
        return new c_2();
    }
}
