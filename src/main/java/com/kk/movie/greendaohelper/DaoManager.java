/*
 * Lazily opens browser.db through greenDAO once per process and keeps one DaoSession on it. The
 * first getInstance call does the opening on the calling thread, so BaseApplication's context must
 * already be set. The file is opened at version 1, and the table is created only when the database
 * is new.
 */
package com.kk.movie.greendaohelper;

import com.kk.movie.base.BaseApplication;
import com.kk.movie.gen.BookMarksInfoDao;
import com.kk.movie.gen.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the bookmark database once, creating its table on first use.
 */
public class DaoManager {
    private static final String DB_NAME = "browser.db";
    private static final int DB_VERSION = 1;
    private static volatile DaoManager instance;

    private final DaoSession daoSession;

    private DaoManager() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(BaseApplication.getAppContext(), DB_NAME, DB_VERSION) {
            @Override
            public void onCreate(Database db) {
                // Runs only when the database file is first created, so the table is built once.
                BookMarksInfoDao.createTable(db, false);
            }
        };
        // getWritableDb opens or creates the file right here, before the constructor returns.
        daoSession = new DaoSession(helper.getWritableDb(), IdentityScopeType.Session);
    }

    public static DaoManager getInstance() {
        // Double-checked locking: volatile makes a fully built instance visible to other threads,
        // and the inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
