/*
 * Holds one greenDAO session over the aicontrol.db database and hands out its DAOs. init builds
 * the session from the application context, and getInstance returns it afterwards.
 */
package com.norvilio.aicontrol.util;

import android.content.Context;

import com.norvilio.aicontrol.greendao.CountryOrRegionDao;
import com.norvilio.aicontrol.greendao.DaoMaster;
import com.norvilio.aicontrol.greendao.DaoSession;
import com.norvilio.aicontrol.greendao.SignInAccountDao;
import com.norvilio.aicontrol.greendao.UserDao;

/**
 * The app's one database session, opened in MyApplication.
 */
public class DatabaseManager {

    private static final String DB_NAME = "aicontrol.db";

    /**
     * Null until init runs, so getInstance before init returns null; each init call replaces the
     * session.
     */
    private static DatabaseManager instance;

    private final DaoSession daoSession;

    private DatabaseManager(Context context) {
        DaoMaster.UpgradeHelper helper = new DaoMaster.UpgradeHelper(context, DB_NAME);
        // Opens the writable database inside the constructor, so init does disk work on the
        // caller's thread.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static void init(Context context) {
        // Keeps only the application context, so the session never holds an activity.
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public CountryOrRegionDao getCountryOrRegionDao() {
        return daoSession.getCountryOrRegionDao();
    }

    /**
     * The method names differ from the DAO names, but these return the user and account DAOs of
     * the same session.
     */
    public UserDao getUserStore() {
        return daoSession.getUserDao();
    }

    public SignInAccountDao getAccountStore() {
        return daoSession.getSignInAccountDao();
    }
}
