// Stand-in for Gson's JsonElement, under the short name the app uses; wraps
// com.google.gson.JsonElement.
package b.e.b;

import com.google.gson.JsonElement;

public final class l {
    final JsonElement element;

    l(JsonElement element) {
        this.element = element;
    }

    // getAsJsonArray()
    public i_2 a() {
        return new i_2(element.getAsJsonArray());
    }
}
