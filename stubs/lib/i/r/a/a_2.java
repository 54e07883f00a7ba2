// Stand-in for Retrofit's GsonConverterFactory, under the short name the app uses: carries the
// Gson that i.n parses response bodies with.
package i.r.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class a_2 {
    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    // create(Gson)
    public static a_2 d(Gson gson) {
        return new a_2(gson);
    }

    /** Parses a response body into the given type. */
    public Object convert(String body, Type type) {
        return gson.fromJson(body, type);
    }
}
