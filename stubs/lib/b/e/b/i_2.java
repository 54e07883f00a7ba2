// Stand-in for Gson's JsonArray, under the short name the app uses; wraps
// com.google.gson.JsonArray.
package b.e.b;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;

public final class i_2 implements Iterable<l> {
    private final JsonArray array;

    i_2(JsonArray array) {
        this.array = array;
    }

    public int size() {
        return array.size();
    }

    @Override
    public Iterator<l> iterator() {
        Iterator<JsonElement> elements = array.iterator();
        return new Iterator<l>() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public l next() {
                return new l(elements.next());
            }
        };
    }
}
