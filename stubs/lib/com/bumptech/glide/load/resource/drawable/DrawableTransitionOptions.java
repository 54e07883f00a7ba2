// Stand-in for Glide's DrawableTransitionOptions (com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions); no cross-fade is drawn.
package com.bumptech.glide.load.resource.drawable;

public class DrawableTransitionOptions {

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}
