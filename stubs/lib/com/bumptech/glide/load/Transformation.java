// Stand-in for Glide's Transformation type, the common type of the bitmap transformations the app
// passes to its request options (not applied by the stand-in).
package com.bumptech.glide.load;

/**
 * Glide's is generic and extends Key.
 */
public interface Transformation {
}
