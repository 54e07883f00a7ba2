// Stand-in for Glide's CircleCrop transformation (short name load.q.c.i_2); not applied.
package com.bumptech.glide.load.q.c;

public class i_2 implements com.bumptech.glide.load.Transformation {
}
