/*
 * Only carries a SplashActivity reference under the SettingsMarker type; it adds no behaviour of
 * its own.
 */
package com.brivetor.app.xtv.activities;

import app.dialog.SettingsMarker;

/**
 * The version dialog's owner, for its remind-me and update buttons.
 */
public class SplashExitHandler implements SettingsMarker {

    public final SplashActivity activity;

    public SplashExitHandler(SplashActivity splashActivity) {
        activity = splashActivity;
    }
}
