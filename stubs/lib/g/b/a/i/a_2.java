// Stand-in for greenDAO's DaoConfig, under the short name the app uses: the database, table name
// and columns of one DAO class, read from its static TABLENAME and Properties.
package g.b.a.i;

import g.b.a.g_2;
import g.b.a.h.d_2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class a_2 implements Cloneable {
    public final org.greenrobot.greendao.database.a_2 db;
    public final String tablename;
    /** In column order (by ordinal). */
    public final g_2[] properties;
    public final g_2 pkProperty;

    public a_2(org.greenrobot.greendao.database.a_2 db, Class<? extends g.b.a.a_2<?, ?>> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            List<g_2> list = new ArrayList<>();
            for (Field field : Class.forName(daoClass.getName() + "$Properties").getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == g_2.class) {
                    list.add((g_2) field.get(null));
                }
            }
            list.sort(Comparator.comparingInt(p -> p.ordinal));
            properties = list.toArray(new g_2[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a DAO class: " + daoClass, e);
        }
        g_2 pk = null;
        for (g_2 property : properties) {
            if (property.primaryKey) {
                pk = property;
            }
        }
        pkProperty = pk;
    }

    @Override
    public a_2 clone() {
        try {
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    // initIdentityScope: no identity scope is kept here, every load reads the row again.
    public void e(d_2 type) {
    }
}
