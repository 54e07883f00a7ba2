// Stand-in for EspTouch's BSSID parser under the short name the app uses (b.b.a.a.j.c_2):
// d("aa:bb:cc:dd:ee:ff") gives the 6 bytes, or null for no BSSID.
package b.b.a.a.j;

public class c_2 {

    public static byte[] d(String bssid) {
        if (bssid == null) {
            return null;
        }
        String[] parts = bssid.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
