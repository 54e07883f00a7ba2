// Stand-in for VasSonic's SonicSessionConnection under the short name the app uses (b.f.a.a.p):
// g ≈ connect (0 on success), h ≈ eTag, i ≈ the response stream (kept in c), d ≈ response code,
// e ≈ response headers, b ≈ disconnect.
package b.f.a.a;

import android.content.Intent;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;

public abstract class p {

    protected BufferedInputStream c;

    public p(l session, Intent intent) {
    }

    protected abstract int g();

    protected abstract String h();

    protected abstract BufferedInputStream i();

    public abstract int d();

    public abstract Map<String, List<String>> e();

    public abstract void b();
}
