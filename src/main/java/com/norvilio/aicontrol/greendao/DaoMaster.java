package com.norvilio.aicontrol.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Opening a database stored with a different version triggers onUpgrade in UpgradeHelper, which drops
     * every table and its data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // All three DAOs must be listed both here and in dropAllTables, or their tables are never
        // created or dropped.
        CountryOrRegionDao.createTable(db, ifNotExists);
        SignInAccountDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CountryOrRegionDao.dropTable(db, ifExists);
        SignInAccountDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }
    
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this expects an empty database and fails if any table
            // already exists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class UpgradeHelper extends DevOpenHelper {
        public UpgradeHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed even when a table was never created. onCreate then rebuilds
            // the tables empty, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO class used by DaoSession must be registered here. DaoSession looks up each
        // config by class, and a missing entry makes get return null, which fails at clone.
        registerDaoClass(CountryOrRegionDao.class);
        registerDaoClass(SignInAccountDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // daoConfigMap is passed as the map that DaoSession reads per DAO class.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
