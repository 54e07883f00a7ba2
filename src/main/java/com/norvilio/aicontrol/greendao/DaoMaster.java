package com.norvilio.aicontrol.greendao;

import android.content.Context;
import android.util.Log;

import g.b.a.h.d_2;

public class DaoMaster extends g.b.a.b_2 {
    /**
     * Opening a database stored with a different version triggers x in UpgradeHelper, which drops
     * every table and its data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        // All three DAOs must be listed both here and in dropAllTables, or their tables are never
        // created or dropped.
        CountryOrRegionDao.createTable(db, ifNotExists);
        SignInAccountDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        CountryOrRegionDao.dropTable(db, ifExists);
        SignInAccountDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }
    
    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.b_2 {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void d(org.greenrobot.greendao.database.a_2 db) {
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
        public void x(org.greenrobot.greendao.database.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed even when a table was never created. d then rebuilds
            // the tables empty, so all stored rows are lost.
            dropAllTables(db, true);
            d(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Every DAO class used by DaoSession must be registered here. DaoSession looks up each
        // config by class, and a missing entry makes get return null, which fails at clone.
        a(CountryOrRegionDao.class);
        a(SignInAccountDao.class);
        a(UserDao.class);
    }

    public DaoSession newSession() {
        // this.b is passed as the daoConfigMap that DaoSession reads per DAO class.
        return new DaoSession(this.a, d_2.Session, this.b);
    }
}
