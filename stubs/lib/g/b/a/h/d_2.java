// Stand-in for greenDAO's IdentityScopeType, under the short name the app uses.
package g.b.a.h;

public enum d_2 {
    None, Session
}
