/*
 * Keeps a process-wide reference to the application object, set in onCreate, so getInstance
 * returns null until then. Preferences are created on the first getPreferences call and the same
 * object is reused afterwards.
 */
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

    public AppPreferences appPreferences;

    public AppPreferences getPreferences ()
    {
        if (appPreferences == null)
        {
            appPreferences = new AppPreferences(this);
        }
        return appPreferences;
    }

    @Override
    public void onCreate ()
    {
        super.onCreate();

        instance = this;
    }
}
