// Stand-in for greenDAO's Database, under the short name the app uses: a plain wrapper of an
// android.database.sqlite.SQLiteDatabase.
package org.greenrobot.greendao.database;

import android.database.sqlite.SQLiteDatabase;

public final class a_2 {
    private final SQLiteDatabase db;

    public a_2(SQLiteDatabase db) {
        this.db = db;
    }

    // execSQL
    public void d(String sql) {
        db.execSQL(sql);
    }

    public SQLiteDatabase getRawDatabase() {
        return db;
    }
}
