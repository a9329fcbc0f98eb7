package com.brivetor.app.xtv.activities;

import app.dialog.SettingsMarker;

/**
 * The version dialog's owner, for its remind-me and update buttons.
 */
public class SplashExitHandler implements SettingsMarker {

    public final SplashActivity this$0;

    public SplashExitHandler(SplashActivity splashActivity) {
        this$0 = splashActivity;
    }
}
