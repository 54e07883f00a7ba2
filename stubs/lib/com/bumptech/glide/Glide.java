// Stand-in for Glide's entry point (com.bumptech.glide.Glide): with(Context) gives a RequestManager
// that loads a drawable id or a file:///android_asset/ path straight into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /**
     * Only the Context overload exists.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
