// Stand-in for Glide's RequestBuilder: options and transitions are
// accepted and not applied; into sets the drawable id or the file:///android_asset/ image on the
// ImageView at once. Like Glide, a source that cannot be read leaves the view as it is.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private final int resId;
    private final String path;

    RequestBuilder(Context context, int resId, String path) {
        this.context = context;
        this.resId = resId;
        this.path = path;
    }

    public RequestBuilder apply(com.bumptech.glide.request.RequestOptions options) {
        return this;
    }

    public RequestBuilder transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transitionOptions) {
        return this;
    }

    public void into(ImageView view) {
        if (path == null) {
            view.setImageResource(resId);
            return;
        }
        try (InputStream in = context.getAssets().open(path.replace(ASSET_PREFIX, ""))) {
            // The image is decoded at full size on the calling thread, whereas Glide decodes off
            // the main thread, sized to the view.
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Glide reports a failed load to its listeners only; the caller sees nothing.
        }
    }
}
