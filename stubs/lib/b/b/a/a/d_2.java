// Stand-in for EspTouch's IEsptouchResult under the short name the app uses (b.b.a.a.d_2).
package b.b.a.a;

import java.net.InetAddress;

public interface d_2 {

    // ≈ isCancelled
    boolean a();

    // ≈ isSuc
    boolean c();

    // ≈ getInetAddress: the device's address (null unless c()).
    InetAddress d();
}
