// Stand-in for Gson's JsonParser, under the short name the app uses; hands on to
// com.google.gson.JsonParser.
package b.e.b;

import com.google.gson.JsonParser;

import java.io.Reader;

public final class q {
    // parse(Reader)
    public l b(Reader json) {
        return new l(JsonParser.parseReader(json));
    }
}
