// Stand-in for greenDAO's QueryBuilder, under the short name the app uses: reads the DAO's rows,
// ordered by the given properties.
package g.b.a.j;

import g.b.a.a_2;
import g.b.a.g_2;

import java.util.List;

public final class f_2<T> {
    private final a_2<T, ?> dao;
    private final StringBuilder orderBy = new StringBuilder();

    public f_2(a_2<T, ?> dao) {
        this.dao = dao;
    }

    // orderAsc
    public f_2<T> l(g_2... properties) {
        for (g_2 property : properties) {
            orderBy.append(orderBy.length() > 0 ? "," : "").append('"').append(property.columnName).append("\" ASC");
        }
        return this;
    }

    // list
    public List<T> k() {
        return dao.query(orderBy.length() > 0 ? orderBy.toString() : null);
    }

    // unique: the first matching row, or null when there is none
    public T o() {
        List<T> list = k();
        return list.isEmpty() ? null : list.get(0);
    }
}
