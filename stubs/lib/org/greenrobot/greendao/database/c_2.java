// Stand-in for greenDAO's DatabaseStatement, under the short name the app uses: hands on to an
// android.database.sqlite.SQLiteStatement.
package org.greenrobot.greendao.database;

import android.database.sqlite.SQLiteStatement;

public final class c_2 {
    private final SQLiteStatement statement;

    public c_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    // clearBindings
    public void d() {
        statement.clearBindings();
    }

    // bindLong
    public void c(int index, long value) {
        statement.bindLong(index, value);
    }

    // bindString
    public void b(int index, String value) {
        statement.bindString(index, value);
    }
}
