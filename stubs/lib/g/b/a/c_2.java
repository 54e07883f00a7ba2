// Stand-in for greenDAO's AbstractDaoSession, under the short name the app uses. The app reaches
// the session's DAOs through DaoSession's own getters, so nothing is looked up here.
package g.b.a;

public abstract class c_2 {

    public c_2(org.greenrobot.greendao.database.a_2 db) {
    }

    // registerDao
    protected <T> void a(Class<T> entityClass, a_2<T, ?> dao) {
    }
}
