/*
 * Abstract Room database type whose accessors each return one DAO. The return type, not the method
 * name, tells which DAO you get: seriesDao() returns a VodDao and movieDao() a SeriesDao.
 */
package com.brivetor.app.xtv.database;

import androidx.room.RoomDatabase;

import app.db.dao.CacheSource;
import app.db.dao.ChannelDao;
import app.db.dao.ConnectionInfoDao;
import app.db.dao.ExternalPlayerDao;
import app.db.dao.LiveStreamDao;
import app.db.dao.LiveTVDao;
import app.db.dao.SeriesDao;
import app.db.dao.StreamSource;
import app.db.dao.VodDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Every accessor is abstract and returns the DAO of its declared type. For example,
     * serverDao() yields a ChannelDao.
     */
    public abstract ChannelDao serverDao();
    public abstract VodDao seriesDao();
    public abstract CacheSource epgDao();
    public abstract LiveStreamDao channelDao();
    public abstract ExternalPlayerDao playerDao();
    public abstract StreamSource userInfoDao();
    public  abstract LiveTVDao historyDao();
    public  abstract SeriesDao movieDao();
    public abstract ConnectionInfoDao connectionDao();
    /**
     * Static slot for one shared database object; nothing in this class assigns it.
     */
    public static AppDatabase instance;
}
