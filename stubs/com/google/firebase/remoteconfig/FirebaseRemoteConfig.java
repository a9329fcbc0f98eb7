// Stand-in for Firebase Remote Config (a Google service, not served here). fetch() reads the
// values from a local properties file, named by the system property "remote.config.file"
// (default: remote_config.properties in the working folder); activate() makes them current.
// A missing file fails the fetch, as no connection would.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Properties fetched;
    private Properties active = new Properties();
    private FirebaseRemoteConfigSettings settings;
    private long fetchTimeMillis = -1;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(fetchTimeMillis, settings);
    }

    public Task<Void> fetch() {
        return fetch(43200L);
    }

    /**
     * The cache expiration is ignored and the file is read on every call, whereas Remote Config
     * serves cached values while they are younger than that expiration.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("remote.config.file", "remote_config.properties"))) {
            values.load(in);
        } catch (IOException e) {
            return Task.forFailure(e);
        }
        fetched = values;
        fetchTimeMillis = System.currentTimeMillis();
        return Task.forResult(null);
    }

    public Task<Boolean> activate() {
        boolean changed = fetched != null;
        if (changed) {
            active = fetched;
            fetched = null;
        }
        return Task.forResult(changed);
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(active.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, counts here; Remote Config also reads 1, t, yes, y and on as
        // true.
        return Boolean.parseBoolean(active.getProperty(key, "false").trim());
    }

    public static class FirebaseRemoteConfigInfo {
        private final long fetchTimeMillis;
        private final FirebaseRemoteConfigSettings settings;

        FirebaseRemoteConfigInfo(long fetchTimeMillis, FirebaseRemoteConfigSettings settings) {
            this.fetchTimeMillis = fetchTimeMillis;
            this.settings = settings;
        }

        public long getFetchTimeMillis() {
            return fetchTimeMillis;
        }

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}
