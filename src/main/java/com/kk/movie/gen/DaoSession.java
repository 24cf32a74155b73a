/*
 * Builds the single BookMarksInfoDao for one database and registers it with the session, so
 * generic session calls on a BookMarksInfo are routed to it.
 */
package com.kk.movie.gen;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.kk.movie.daoben.BookMarksInfo;

/**
 * Hands out the DAO of each entity over one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final BookMarksInfoDao bookMarksInfoDao;

    public DaoSession(Database db, IdentityScopeType type) {
        super(db);
        DaoConfig bookMarksInfoDaoConfig = new DaoConfig(db, BookMarksInfoDao.class);
        // The scope type controls caching of loaded entities per key. DaoManager passes Session,
        // so loading the same id twice through this session returns the cached object.
        bookMarksInfoDaoConfig.initIdentityScope(type);
        bookMarksInfoDao = new BookMarksInfoDao(bookMarksInfoDaoConfig, this);
        registerDao(BookMarksInfo.class, bookMarksInfoDao);
    }

    public BookMarksInfoDao getBookMarksInfoDao() {
        return bookMarksInfoDao;
    }
}
