// Stand-in for Glide's CenterCrop transformation (short name load.q.c.g_2); not applied.
package com.bumptech.glide.load.q.c;

public class g_2 implements com.bumptech.glide.load.Transformation {
}
