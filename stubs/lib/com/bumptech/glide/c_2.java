// Stand-in for Glide's entry point under the short name the app uses (c_2.t ≈ Glide.with).
package com.bumptech.glide;

import android.content.Context;

public class c_2 {

    public static RequestManager t(Context context) {
        return Glide.with(context);
    }
}
