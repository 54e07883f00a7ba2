// Stand-in for Glide's RoundedCorners(radius px) transformation
// (com.bumptech.glide.load.resource.bitmap.RoundedCorners); not applied.
package com.bumptech.glide.load.resource.bitmap;

public class RoundedCorners implements com.bumptech.glide.load.Transformation {

    /**
     * Any radius is accepted here, while Glide's RoundedCorners throws for a radius below 1.
     */
    public RoundedCorners(int roundingRadius) {
    }
}
