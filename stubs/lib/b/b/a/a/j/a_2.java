// Stand-in for EspTouch's byte utility under the short name the app uses (b.b.a.a.j.a_2):
// h(String) gives the string's UTF-8 bytes (null for null).
package b.b.a.a.j;

import java.nio.charset.StandardCharsets;

public class a_2 {

    public static byte[] h(String string) {
        return string == null ? null : string.getBytes(StandardCharsets.UTF_8);
    }
}
