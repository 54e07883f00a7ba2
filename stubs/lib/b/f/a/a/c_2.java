// Stand-in for VasSonic's SonicConfig under the short name the app uses (b.f.a.a.c_2); the stand-in
// engine has no settings. b_2 ≈ SonicConfig.Builder.
package b.f.a.a;

public class c_2 {

    public static class b_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
