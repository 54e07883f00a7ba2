// Stand-in for EspTouch's IEsptouchTask under the short name the app uses (b.b.a.a.e_2); the
// implementation and its packet format are in b_2.
package b.b.a.a;

import java.util.List;

public interface e_2 {

    // ≈ interrupt: makes a running b() return a cancelled result.
    void a();

    // ≈ setPackageBroadcast
    void c(boolean broadcast);

    // ≈ executeForResults: blocks until the device answers, a() or the time-out.
    List<d_2> b(int expectResultCount);
}
