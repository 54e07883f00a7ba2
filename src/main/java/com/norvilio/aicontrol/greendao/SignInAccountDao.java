package com.norvilio.aicontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvilio.aicontrol.entity.SignInAccount;

import g.b.a.g_2;

import org.greenrobot.greendao.database.c_2;

/**
 * Stores an account with its own copy of the country or region fields. The table has no foreign
 * key, so these columns are not kept in step with COUNTRY_OR_REGION. Column order 0..6 is shared
 * by Properties, createTable, the bind slots (ordinal plus 1) and the cursor offsets in B.
 */
public class SignInAccountDao extends g.b.a.a_2<SignInAccount, Long> {
    public static final String TABLENAME = "SIGN_IN_ACCOUNT";

    public static class Properties {
        public static final g_2 Id = new g_2(0, Long.TYPE, "id", true, "_id");
        public static final g_2 CountryOrRegionId = new g_2(1, Long.class, "countryOrRegionId", false, "COUNTRY_OR_REGION_ID");
        public static final g_2 CountryOrRegionCode = new g_2(2, String.class, "countryOrRegionCode", false, "COUNTRY_OR_REGION_CODE");
        public static final g_2 CountryOrRegionNameZh = new g_2(3, String.class, "countryOrRegionNameZh", false, "COUNTRY_OR_REGION_NAME_ZH");
        public static final g_2 CountryOrRegionNamePy = new g_2(4, String.class, "countryOrRegionNamePy", false, "COUNTRY_OR_REGION_NAME_PY");
        public static final g_2 CountryOrRegionNameEn = new g_2(5, String.class, "countryOrRegionNameEn", false, "COUNTRY_OR_REGION_NAME_EN");
        public static final g_2 Account = new g_2(6, String.class, "account", false, "ACCOUNT");
    }

    public SignInAccountDao(g.b.a.i.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With isIfNotExists, the statement does nothing on an existing table; without it, an existing
     * table makes SQLite reject the statement.
     */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean isIfNotExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(isIfNotExists ? "IF NOT EXISTS " : "");
        builder.append("\"SIGN_IN_ACCOUNT\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        builder.append("\"COUNTRY_OR_REGION_ID\" INTEGER,");
        builder.append("\"COUNTRY_OR_REGION_CODE\" TEXT,");
        builder.append("\"COUNTRY_OR_REGION_NAME_ZH\" TEXT,");
        builder.append("\"COUNTRY_OR_REGION_NAME_PY\" TEXT,");
        builder.append("\"COUNTRY_OR_REGION_NAME_EN\" TEXT,");
        builder.append("\"ACCOUNT\" TEXT);");
        db.d(builder.toString());
    }

    /**
     * With isIfExists, a missing table is not an error.
     */
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean isIfExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE ").append(isIfExists ? "IF EXISTS " : "");
        builder.append("\"SIGN_IN_ACCOUNT\"");
        db.d(builder.toString());
    }

    /**
     * Null values are skipped, leaving their slots unbound after clearBindings, which SQLite
     * treats as NULL. Id is a primitive long and is always bound.
     */
    @Override
    protected final void d(SQLiteStatement stmt, SignInAccount entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // Unlike id, countryOrRegionId is a nullable Long, so it is bound only when present.
        Long countryOrRegionId = entity.getCountryOrRegionId();
        if (countryOrRegionId != null) {
            stmt.bindLong(2, countryOrRegionId);
        }
        String countryOrRegionCode = entity.getCountryOrRegionCode();
        if (countryOrRegionCode != null) {
            stmt.bindString(3, countryOrRegionCode);
        }
        String countryOrRegionNameZh = entity.getCountryOrRegionNameZh();
        if (countryOrRegionNameZh != null) {
            stmt.bindString(4, countryOrRegionNameZh);
        }
        String countryOrRegionNamePy = entity.getCountryOrRegionNamePy();
        if (countryOrRegionNamePy != null) {
            stmt.bindString(5, countryOrRegionNamePy);
        }
        String countryOrRegionNameEn = entity.getCountryOrRegionNameEn();
        if (countryOrRegionNameEn != null) {
            stmt.bindString(6, countryOrRegionNameEn);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(7, account);
        }
    }

    /**
     * Mirrors d slot for slot, so both must change together.
     */
    @Override
    protected final void e(c_2 stmt, SignInAccount entity) {
        stmt.d();
        stmt.c(1, entity.getId());
        Long countryOrRegionId = entity.getCountryOrRegionId();
        if (countryOrRegionId != null) {
            stmt.c(2, countryOrRegionId);
        }
        String countryOrRegionCode = entity.getCountryOrRegionCode();
        if (countryOrRegionCode != null) {
            stmt.b(3, countryOrRegionCode);
        }
        String countryOrRegionNameZh = entity.getCountryOrRegionNameZh();
        if (countryOrRegionNameZh != null) {
            stmt.b(4, countryOrRegionNameZh);
        }
        String countryOrRegionNamePy = entity.getCountryOrRegionNamePy();
        if (countryOrRegionNamePy != null) {
            stmt.b(5, countryOrRegionNamePy);
        }
        String countryOrRegionNameEn = entity.getCountryOrRegionNameEn();
        if (countryOrRegionNameEn != null) {
            stmt.b(6, countryOrRegionNameEn);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.b(7, account);
        }
    }

    @Override
    public Long k(SignInAccount entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * Offset 1 is wrapped as a Long so a NULL column stays null instead of reading as 0. Null text
     * columns come back as null, not as empty strings.
     */
    @Override
    public SignInAccount B(Cursor cursor, int offset) {
        return new SignInAccount(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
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
    protected final Long G(SignInAccount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean r() {
        return true;
    }
}
