// Stand-in for Glide's RequestOptions under the short name the app uses (q.f_2). The stand-in
// draws images as they are, so every option is accepted and not applied.
package com.bumptech.glide.q;

public class f_2 {

    // ≈ centerCrop
    public f_2 e() {
        return this;
    }

    // ≈ centerInside
    public f_2 k() {
        return this;
    }

    // ≈ transform(Transformation)
    public f_2 j0(com.bumptech.glide.load.Transformation transformation) {
        return this;
    }
}
