package com.brivetor.app.xtv.database;

import b.u.e_2;

import app.db.dao.CacheSource;
import app.db.dao.ChannelDao;
import app.db.dao.ConnectionInfoDao;
import app.db.dao.ExternalPlayerDao;
import app.db.dao.LiveStreamDao;
import app.db.dao.LiveTVDao;
import app.iptv.player.core.dao.SeriesDao;
import app.db.dao.StreamSource;
import app.db.dao.VodDao;

public abstract class AppDatabase extends e_2 {
    /**
     * Every accessor is abstract and returns the DAO of its declared type. For example,
     * settingsDao() yields a ChannelDao.
     */
    public abstract ChannelDao settingsDao();
    public abstract VodDao recentDao();
    public abstract CacheSource seriesDao();
    public abstract LiveStreamDao favoriteDao();
    public abstract ExternalPlayerDao connectionDao();
    public abstract StreamSource historyDao();
    public  abstract LiveTVDao epgDao();
    public  abstract SeriesDao playlistDao();
    public abstract ConnectionInfoDao vodDao();
    /**
     * A single shared reference. Nothing in this class assigns it.
     */
    public static AppDatabase instance;
}
