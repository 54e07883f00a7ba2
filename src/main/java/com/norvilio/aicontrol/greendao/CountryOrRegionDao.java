/*
 * greenDAO data access object that creates and drops the COUNTRY_OR_REGION table and converts
 * between its rows and CountryOrRegion entities. The AbstractDao base calls bindValues to fill
 * insert and update statements, readEntity and readKey to turn cursor rows back into objects, and
 * updateKeyAfterInsert to copy the SQLite row id into the entity. A null string field leaves its
 * slot unbound after clearBindings, so it is stored as SQL NULL, and readEntity maps NULL back to
 * null.
 */
package com.norvilio.aicontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvilio.aicontrol.entity.CountryOrRegion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps CountryOrRegion to the COUNTRY_OR_REGION table. Column order 0..4 is shared by Properties,
 * createTable, the bind slots (ordinal plus 1) and the cursor offsets in readEntity, so a new column must
 * go into all of them at the same position.
 */
public class CountryOrRegionDao extends AbstractDao<CountryOrRegion, Long> {
    /**
     * Table name used by greenDAO; it must match the quoted name written in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "COUNTRY_OR_REGION";

    /**
     * Column descriptors for query building; Id is the only one flagged as primary key and maps to
     * the _id column.
     */
    public static class Properties {
        /**
         * Long.TYPE makes the key a primitive long, so a row's id cannot be represented as null in
         * the entity.
         */
        public static final Property Id = new Property(0, Long.TYPE, "id", true, "_id");
        public static final Property Code = new Property(1, String.class, "code", false, "CODE");
        public static final Property NameZh = new Property(2, String.class, "nameZh", false, "NAME_ZH");
        public static final Property NamePy = new Property(3, String.class, "namePy", false, "NAME_PY");
        public static final Property NameEn = new Property(4, String.class, "nameEn", false, "NAME_EN");
    }

    public CountryOrRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With isIfNotExists true the statement gains IF NOT EXISTS, so running it against an existing
     * table does nothing instead of raising an SQL error.
     */
    public static void createTable(Database db, boolean isIfNotExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(isIfNotExists ? "IF NOT EXISTS " : "");
        builder.append("\"COUNTRY_OR_REGION\" (");
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, which is why the row id returned
        // by an insert can serve directly as the entity key.
        builder.append("\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        builder.append("\"CODE\" TEXT,");
        builder.append("\"NAME_ZH\" TEXT,");
        builder.append("\"NAME_PY\" TEXT,");
        builder.append("\"NAME_EN\" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * With isIfExists true a missing table is not an error; dropping removes every stored row.
     */
    public static void dropTable(Database db, boolean isIfExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE ").append(isIfExists ? "IF EXISTS " : "");
        builder.append("\"COUNTRY_OR_REGION\"");
        db.execSQL(builder.toString());
    }

    /**
     * Slots are column ordinal plus one; slot 1 is _id and slots 2 to 5 hold the four text
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryOrRegion entity) {
        // The compiled statement is reused across entities, and a null field skips its bind, so
        // clearing first keeps an earlier entity's value from staying in that slot.
        stmt.clearBindings();
        // The id is bound on every call, so the stored _id is the entity's value rather than one
        // chosen by SQLite.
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
     * Mirrors the SQLiteStatement bindValues slot for slot, so both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryOrRegion entity) {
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
            stmt.bindString(5, nameEn);
        }
    }

    /**
     * Returns null only when the entity itself is null; otherwise the entity's id.
     */
    @Override
    public Long getKey(CountryOrRegion entity) {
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
    public boolean hasKey(CountryOrRegion entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Builds a fresh entity from the row's columns starting at offset, which is non-zero when
     * these columns follow others in a joined query; with offset 3, _id is read from column 3 and
     * NAME_EN from column 7.
     */
    @Override
    public CountryOrRegion readEntity(Cursor cursor, int offset) {
        return new CountryOrRegion(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ?  null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ?  null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ?  null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ?  null : cursor.getString(offset + 4)
        );
    }

    /**
     * Overwrites every field of an existing entity, so a NULL column sets its field to null rather
     * than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, CountryOrRegion entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameZh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNamePy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameEn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * The key is the first column of the entity's block, so position i is the _id column.
     */
    @Override
    public Long readKey(Cursor cursor, int i) {
        return cursor.getLong(i + 0);
    }

    /**
     * Called by greenDAO after an insert; storing the row id in the entity lets later updates and
     * deletes address the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(CountryOrRegion entity, long rowId) {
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
