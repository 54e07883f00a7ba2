// Stand-in for GsonBuilder, under the short name the app uses (no setting is used).
package b.e.b;

public final class g_2 {
    // create()
    public f_2 b() {
        return new f_2();
    }
}
