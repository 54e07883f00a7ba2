// Stand-in for Gson, under the short name the app uses; wraps com.google.gson.Gson (final).
package b.e.b;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class f_2 {
    private final Gson gson = new Gson();

    // fromJson(JsonElement, Class)
    public <T> T g(l json, Class<T> classOfT) {
        return gson.fromJson(json.element, classOfT);
    }

    // fromJson(String, Type): also takes a Class
    public <T> T k(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    // toJson(Object)
    public String t(Object src) {
        return gson.toJson(src);
    }
}
