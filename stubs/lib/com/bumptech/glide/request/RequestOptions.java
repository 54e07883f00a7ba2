// Stand-in for Glide's RequestOptions (com.bumptech.glide.request.RequestOptions). The stand-in
// draws images as they are, so every option is accepted and not applied.
package com.bumptech.glide.request;

public class RequestOptions {

    public RequestOptions centerCrop() {
        return this;
    }

    public RequestOptions centerInside() {
        return this;
    }

    public RequestOptions transform(com.bumptech.glide.load.Transformation... transformations) {
        return this;
    }
}
