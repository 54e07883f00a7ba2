package com.norvilio.aicontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvilio.aicontrol.entity.CountryOrRegion;

import g.b.a.g_2;

import org.greenrobot.greendao.database.c_2;

/**
 * Maps CountryOrRegion to the COUNTRY_OR_REGION table. Column order 0..4 is shared by Properties,
 * createTable, the bind slots (ordinal plus 1) and the cursor offsets in B, so a new column must
 * go into all of them at the same position.
 */
public class CountryOrRegionDao extends g.b.a.a_2<CountryOrRegion, Long> {
    public static final String TABLENAME = "COUNTRY_OR_REGION";

    public static class Properties {
        public static final g_2 Id = new g_2(0, Long.TYPE, "id", true, "_id");
        public static final g_2 Code = new g_2(1, String.class, "code", false, "CODE");
        public static final g_2 NameZh = new g_2(2, String.class, "nameZh", false, "NAME_ZH");
        public static final g_2 NamePy = new g_2(3, String.class, "namePy", false, "NAME_PY");
        public static final g_2 NameEn = new g_2(4, String.class, "nameEn", false, "NAME_EN");
    }

    public CountryOrRegionDao(g.b.a.i.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With isIfNotExists, the statement does nothing on an existing table; without it, an existing
     * table makes SQLite reject the statement.
     */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean isIfNotExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(isIfNotExists ? "IF NOT EXISTS " : "");
        builder.append("\"COUNTRY_OR_REGION\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        builder.append("\"CODE\" TEXT,");
        builder.append("\"NAME_ZH\" TEXT,");
        builder.append("\"NAME_PY\" TEXT,");
        builder.append("\"NAME_EN\" TEXT);");
        db.d(builder.toString());
    }

    /**
     * With isIfExists, a missing table is not an error.
     */
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean isIfExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE ").append(isIfExists ? "IF EXISTS " : "");
        builder.append("\"COUNTRY_OR_REGION\"");
        db.d(builder.toString());
    }

    /**
     * Null strings are skipped, leaving their slots unbound after clearBindings, which SQLite
     * treats as NULL. Id is a primitive long and is always bound.
     */
    @Override
    protected final void d(SQLiteStatement stmt, CountryOrRegion entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String nameZh = entity.getNameZh();
        if (nameZh != null) {
            stmt.bindString(3, nameZh);
        }
        String namePy = entity.getNamePy();
        if (namePy != null) {
            stmt.bindString(4, namePy);
        }
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(5,nameEn);
        }
    }

    /**
     * Mirrors d slot for slot, so both must change together.
     */
    @Override
    protected final void e(c_2 stmt, CountryOrRegion entity) {
        stmt.d();
        stmt.c(1, entity.getId());
        String code = entity.getCode();
        if (code != null) {
            stmt.b(2, code);
        }
        String nameZh = entity.getNameZh();
        if (nameZh != null) {
            stmt.b(3, nameZh);
        }
        String namePy = entity.getNamePy();
        if (namePy != null) {
            stmt.b(4, namePy);
        }
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.b(5, nameEn);
        }
    }

    @Override
    public Long k(CountryOrRegion entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * Null columns come back as null, not as empty strings. The id column is read as a primitive
     * and cannot be null.
     */
    @Override
    public CountryOrRegion B(Cursor cursor, int offset) {
        return new CountryOrRegion(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ?  null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ?  null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ?  null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ?  null : cursor.getString(offset + 4)
        );
    }

    @Override
    public Long C(Cursor cursor, int i) {
        return cursor.getLong(i + 0);
    }

    /**
     * Writes rowId into the entity's id and returns it.
     */
    @Override
    protected final Long G(CountryOrRegion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean r() {
        return true;
    }
}
