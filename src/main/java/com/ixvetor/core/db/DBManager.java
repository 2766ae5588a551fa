/*
 * Lazily opens core.db once and keeps a single DaoSession for the whole app; CoreApp.appContext
 * must already be set when getInstacne is first called.
 */
package com.ixvetor.core.db;

import com.ixvetor.core.base.CoreApp;
import com.ixvetor.core.greendao.DaoMaster;
import com.ixvetor.core.greendao.DaoSession;

/**
 * Holds the app's greenDAO session, opened on first use from CoreApp.appContext.
 */
public class DBManager {
    private static final String DB_NAME = "core.db";
    private static volatile DBManager sInstance;
    private final DaoSession mDaoSession;

    private DBManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(CoreApp.appContext, DB_NAME);
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows do not survive an upgrade.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DBManager getInstacne() {
        if (sInstance == null) {
            synchronized (DBManager.class) {
                if (sInstance == null) {
                    sInstance = new DBManager();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
