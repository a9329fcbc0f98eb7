package com.brivetor.app.xtv;

import android.app.Application;

import app.dialog.AppPreferences;

public class MyApplication extends Application
{

    public static MyApplication instance;

    public static synchronized MyApplication getInstance ()
    {
        return instance;
    }

    public AppPreferences database;

    public AppPreferences getDatabase ()
    {
        if (database == null)
        {
            database = new AppPreferences(this);
        }
        return database;
    }

    @Override
    public void onCreate ()
    {
        super.onCreate();

        instance = this;
    }
}
