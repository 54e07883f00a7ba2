// Stand-in for VasSonic's SonicSessionConnectionInterceptor under the short name the app uses
// (b.f.a.a.q): gives the connection that fetches the session's page.
package b.f.a.a;

import android.content.Intent;

public interface q {
    p a(l session, Intent intent);
}
