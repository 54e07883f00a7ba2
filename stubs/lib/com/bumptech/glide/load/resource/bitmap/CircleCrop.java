// Stand-in for Glide's CircleCrop transformation (com.bumptech.glide.load.resource.bitmap.CircleCrop); not applied.
package com.bumptech.glide.load.resource.bitmap;

public class CircleCrop implements com.bumptech.glide.load.Transformation {
}
