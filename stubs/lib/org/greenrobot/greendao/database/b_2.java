// Stand-in for greenDAO's DatabaseOpenHelper, under the short name the app uses: a plain
// SQLiteOpenHelper that hands onCreate/onUpgrade on to d/x with an org.greenrobot...a_2 Database.
package org.greenrobot.greendao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class b_2 extends SQLiteOpenHelper {

    public b_2(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        d(new a_2(db));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        x(new a_2(db), oldVersion, newVersion);
    }

    // onCreate(Database)
    public abstract void d(a_2 db);

    // onUpgrade(Database, int, int)
    public abstract void x(a_2 db, int oldVersion, int newVersion);

    /** Opens (creating or upgrading as needed) the database for reading and writing. */
    public a_2 getWritableDb() {
        return new a_2(getWritableDatabase());
    }
}
