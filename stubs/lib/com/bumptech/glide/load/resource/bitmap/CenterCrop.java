// Stand-in for Glide's CenterCrop transformation (com.bumptech.glide.load.resource.bitmap.CenterCrop); not applied.
package com.bumptech.glide.load.resource.bitmap;

public class CenterCrop implements com.bumptech.glide.load.Transformation {
}
