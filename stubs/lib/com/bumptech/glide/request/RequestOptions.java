// Stand-in for Glide's RequestOptions under its real name; the same options as q.f_2.
package com.bumptech.glide.request;

public class RequestOptions extends com.bumptech.glide.q.f_2 {

    public RequestOptions transform(com.bumptech.glide.load.Transformation... transformations) {
        return this;
    }

    @Override
    public RequestOptions j0(com.bumptech.glide.load.Transformation transformation) {
        return this;
    }
}
