// Stand-in for greenDAO's AbstractDao, under the short name the app uses: plain SQL over
// android.database.sqlite, built from the DaoConfig's columns; the subclass binds and reads rows.
// Values are bound as parameters.
package g.b.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T, K> {
    private final g.b.a.i.a_2 config;
    private final SQLiteDatabase db;
    private final String columns;

    public a_2(g.b.a.i.a_2 config, c_2 session) {
        this.config = config;
        this.db = config.db.getRawDatabase();
        StringBuilder builder = new StringBuilder();
        for (g_2 property : config.properties) {
            builder.append(builder.length() > 0 ? "," : "").append(quote(property.columnName));
        }
        this.columns = builder.toString();
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    // bindValues(SQLiteStatement, T)
    protected abstract void d(SQLiteStatement stmt, T entity);

    // bindValues(DatabaseStatement, T)
    protected abstract void e(org.greenrobot.greendao.database.c_2 stmt, T entity);

    // getKey
    public abstract K k(T entity);

    // readEntity
    public abstract T B(Cursor cursor, int offset);

    // readKey
    public abstract K C(Cursor cursor, int offset);

    // updateKeyAfterInsert
    protected abstract K G(T entity, long rowId);

    // isEntityUpdateable
    protected abstract boolean r();

    // deleteAll
    public void f() {
        db.execSQL("DELETE FROM " + quote(config.tablename));
    }

    // insertOrReplace
    public long n(T entity) {
        return insert("INSERT OR REPLACE INTO ", entity);
    }

    // insertInTx(Iterable)
    public void o(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insert("INSERT INTO ", entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private long insert(String verb, T entity) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < config.properties.length; i++) {
            marks.append(i > 0 ? ",?" : "?");
        }
        SQLiteStatement stmt = db.compileStatement(verb + quote(config.tablename)
                + " (" + columns + ") VALUES (" + marks + ")");
        try {
            e(new org.greenrobot.greendao.database.c_2(stmt), entity);
            long rowId = stmt.executeInsert();
            G(entity, rowId);
            return rowId;
        } finally {
            stmt.close();
        }
    }

    // load(key): null when no row has the key
    public T s(K key) {
        if (key == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " + quote(config.tablename)
                + " WHERE " + quote(config.pkProperty.columnName) + "=?", new String[]{key.toString()});
        try {
            return cursor.moveToFirst() ? B(cursor, 0) : null;
        } finally {
            cursor.close();
        }
    }

    // update: every column is written, the row is found by the entity's key
    public void D(T entity) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(config.tablename)).append(" SET ");
        for (int i = 0; i < config.properties.length; i++) {
            sql.append(i > 0 ? "," : "").append(quote(config.properties[i].columnName)).append("=?");
        }
        sql.append(" WHERE ").append(quote(config.pkProperty.columnName)).append("=?");
        SQLiteStatement stmt = db.compileStatement(sql.toString());
        try {
            e(new org.greenrobot.greendao.database.c_2(stmt), entity);
            K key = k(entity);
            int index = config.properties.length + 1;
            if (key instanceof Long) {
                stmt.bindLong(index, (Long) key);
            } else {
                stmt.bindString(index, key.toString());
            }
            stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    // queryBuilder
    public g.b.a.j.f_2<T> A() {
        return new g.b.a.j.f_2<>(this);
    }

    /** All rows, ordered by the given ORDER BY terms (or none); used by g.b.a.j.f_2. */
    public List<T> query(String orderBy) {
        Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " + quote(config.tablename)
                + (orderBy == null ? "" : " ORDER BY " + orderBy), null);
        try {
            List<T> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(B(cursor, 0));
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
