// Stand-in for the OkHttp 3 Response, under the short name the app uses; wraps okhttp3.Response.
package e;

import okhttp3.Response;

public final class c0 {
    final Response response;

    public c0(Response response) {
        this.response = response;
    }
}
