/*
 * greenDAO data access object for the SIGN_IN_ACCOUNT table, which stores an account string
 * together with a country or region id, code and three names. AbstractDao calls bindValues when
 * writing rows, readEntity and readKey when loading them, and updateKeyAfterInsert to copy the new
 * SQLite row id into the entity. Null fields are left unbound after clearBindings and come back as
 * null when read. Both bindValues overloads and both readEntity overloads repeat one mapping, one
 * for each statement type and one for each way of filling an entity.
 */
package com.norvilio.aicontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvilio.aicontrol.entity.SignInAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Stores an account with its own copy of the country or region fields. The table has no foreign
 * key, so these columns are not kept in step with COUNTRY_OR_REGION. Column order 0..6 is shared
 * by Properties, createTable, the bind slots (ordinal plus 1) and the cursor offsets in readEntity.
 */
public class SignInAccountDao extends AbstractDao<SignInAccount, Long> {
    /**
     * Table name used by greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SIGN_IN_ACCOUNT";

    /**
     * Column descriptors for query building; only Id is flagged as primary key.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.TYPE, "id", true, "_id");
        /**
         * Long.class, unlike the Long.TYPE of Id, lets the entity hold null when no country or
         * region id is set.
         */
        public static final Property CountryOrRegionId = new Property(1, Long.class, "countryOrRegionId", false, "COUNTRY_OR_REGION_ID");
        public static final Property CountryOrRegionCode = new Property(2, String.class, "countryOrRegionCode", false, "COUNTRY_OR_REGION_CODE");
        public static final Property CountryOrRegionNameZh = new Property(3, String.class, "countryOrRegionNameZh", false, "COUNTRY_OR_REGION_NAME_ZH");
        public static final Property CountryOrRegionNamePy = new Property(4, String.class, "countryOrRegionNamePy", false, "COUNTRY_OR_REGION_NAME_PY");
        public static final Property CountryOrRegionNameEn = new Property(5, String.class, "countryOrRegionNameEn", false, "COUNTRY_OR_REGION_NAME_EN");
        /**
         * The account is a plain nullable TEXT column with no uniqueness constraint, so the same
         * account string can appear in several rows.
         */
        public static final Property Account = new Property(6, String.class, "account", false, "ACCOUNT");
    }

    public SignInAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With isIfNotExists true, running this against an existing table does nothing instead of
     * raising an SQL error.
     */
    public static void createTable(Database db, boolean isIfNotExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(isIfNotExists ? "IF NOT EXISTS " : "");
        builder.append("\"SIGN_IN_ACCOUNT\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        // Nullable INTEGER with no REFERENCES clause, so SQLite accepts any id value here.
        builder.append("\"COUNTRY_OR_REGION_ID\" INTEGER,");
        builder.append("\"COUNTRY_OR_REGION_CODE\" TEXT,");
        builder.append("\"COUNTRY_OR_REGION_NAME_ZH\" TEXT,");
        builder.append("\"COUNTRY_OR_REGION_NAME_PY\" TEXT,");
        builder.append("\"COUNTRY_OR_REGION_NAME_EN\" TEXT,");
        builder.append("\"ACCOUNT\" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * With isIfExists true a missing table is not an error; dropping removes every stored account
     * row.
     */
    public static void dropTable(Database db, boolean isIfExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE ").append(isIfExists ? "IF EXISTS " : "");
        builder.append("\"SIGN_IN_ACCOUNT\"");
        db.execSQL(builder.toString());
    }

    /**
     * Slot numbers are column ordinal plus one: _id is slot 1, the country or region id slot 2,
     * its code and names slots 3 to 6, and the account slot 7.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SignInAccount entity) {
        // The statement is reused, so clearing first stops a previous entity's value staying in
        // any slot this entity leaves unbound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        Long countryOrRegionId = entity.getCountryOrRegionId();
        // A null id skips slot 2, which stays NULL after clearBindings; a present id is unboxed
        // for bindLong.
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
        // The account is bound last because ACCOUNT is the final column in createTable.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(7, account);
        }
    }

    /**
     * Mirrors the SQLiteStatement bindValues slot for slot, so both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SignInAccount entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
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
     * Returns null only for a null entity; otherwise the entity's id.
     */
    @Override
    public Long getKey(SignInAccount entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * Throws on every call, so any greenDAO path that asks whether an entity has a key fails for
     * this type.
     */
    @Override
    public boolean hasKey(SignInAccount entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Builds a fresh entity from seven columns starting at offset; with offset 0 the account is
     * read from column 6.
     */
    @Override
    public SignInAccount readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so a stored NULL stays null instead of being read as
        // a number or string, and the nullable Long column is boxed with Long.valueOf.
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

    /**
     * Overwrites every field of an existing entity, so NULL columns reset their fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, SignInAccount entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // With the null literal in one branch, the conditional has type Long, so the null case
        // passes null without unboxing and the other case boxes getLong.
        entity.setCountryOrRegionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCountryOrRegionCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryOrRegionNameZh(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountryOrRegionNamePy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountryOrRegionNameEn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * The key is the first column of the entity's block, so position i is the _id column.
     */
    @Override
    public Long readKey(Cursor cursor, int i) {
        return cursor.getLong(i + 0);
    }

    /**
     * Called by greenDAO after an insert; storing the row id lets later updates and deletes
     * address the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(SignInAccount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returning true makes greenDAO call updateKeyAfterInsert after each insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
