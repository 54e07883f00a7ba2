/*
 * Maps the User entity to the USER table. createTable and dropTable run the DDL, the two
 * bindValues copy an entity's six fields into a write statement, and the readEntity overloads and
 * readKey read them back from a cursor starting at a given column offset. One column order is
 * shared by the Properties ordinals, the DDL, the bind indexes and the cursor offsets. The key is
 * the id stored in _id, and after an insert the row id is written back into the entity.
 */
package com.norvilio.aicontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvilio.aicontrol.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its column position, so it must agree with the column order
         * in createTable, the bind index (ordinal + 1) in both bindValues, and the cursor offset in readEntity.
         * Only Id is marked as the key column, "_id".
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property CountryId = new Property(2, Long.class, "countryId", false, "COUNTRY_ID");
        public final static Property CountryCode = new Property(3, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
    }


    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "USER" (...), which
        // does nothing if the table exists. With false, creating over an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COUNTRY_ID\" INTEGER," + // 2: countryId
                "\"COUNTRY_CODE\" TEXT," + // 3: countryCode
                "\"EMAIL\" TEXT," + // 4: email
                "\"MOBILE\" TEXT);"); // 5: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this gives DROP TABLE IF EXISTS "USER". With false the statement fails
        // if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing resets every parameter to NULL. A null field below is then stored as NULL, not
        // as a value left bound from the previous entity when the statement is reused.
        stmt.clearBindings();
        // Id is bound at index 1 with no check. Each nullable field after it is bound at its
        // ordinal + 1 only when non-null, e.g. email, ordinal 4, goes to index 5.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(3, countryId);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(4, countryCode);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
    }

    /**
     * Same bindings as the SQLiteStatement bindValues for the other statement type. Change both together so the indexes stay
     * aligned.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        // Indexes must match the SQLiteStatement overload, e.g. mobile is index 6 in both.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(3, countryId);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(4, countryCode);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
    }

    @Override
    public Long getKey(User entity) {
        // Returns null only for a null entity; otherwise the id is returned, even 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL column becomes null in the
        // entity and not whatever value the cursor gives for NULL. Offsets 0 to 5 follow the
        // Properties ordinals.
        User entity = new User(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // countryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // mobile
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing instance in place with the same offsets, so every field is
        // overwritten, including those read back as null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCountryCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }
     
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0, the same column readEntity reads into id.
        return cursor.getLong(offset + 0);
    }
 
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it is the SQLite rowid; the returned rowId is the stored
        // key and is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
