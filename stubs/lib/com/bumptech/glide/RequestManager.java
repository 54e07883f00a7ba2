// Stand-in for Glide's RequestManager: load(int) takes a drawable id, load(String)
// a file:///android_asset/... path.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(context, resId, null);
    }

    /**
     * Glide also takes URLs, but only asset paths load here.
     */
    public RequestBuilder load(String path) {
        return new RequestBuilder(context, 0, path);
    }
}
