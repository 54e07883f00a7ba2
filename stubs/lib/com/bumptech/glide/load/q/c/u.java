// Stand-in for Glide's RoundedCorners(radius px) transformation (short name load.q.c.u); not applied.
package com.bumptech.glide.load.q.c;

public class u implements com.bumptech.glide.load.Transformation {

    public u(int radius) {
    }
}
