// Stand-in for greenDAO's AbstractDaoMaster, under the short name the app uses: holds the
// database (a) and one DaoConfig per registered DAO class (b).
package g.b.a;

import java.util.HashMap;
import java.util.Map;

public abstract class b_2 {
    protected final org.greenrobot.greendao.database.a_2 a;
    protected final Map<Class<? extends a_2<?, ?>>, g.b.a.i.a_2> b = new HashMap<>();

    public b_2(org.greenrobot.greendao.database.a_2 db, int schemaVersion) {
        this.a = db;
    }

    // registerDaoClass
    protected void a(Class<? extends a_2<?, ?>> daoClass) {
        b.put(daoClass, new g.b.a.i.a_2(a, daoClass));
    }
}
