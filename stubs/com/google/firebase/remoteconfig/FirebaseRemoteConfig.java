/*
 * Stand-in for Firebase Remote Config (the service can't be had here): nothing is fetched, and
 * every value is the default that the app set.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public interface OnFetched {
        void onFetched(boolean fetched);
    }

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Boolean> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefault(String key, boolean value) {
        defaults.put(key, value);
    }

    /** Answers at once that no newer values came. */
    public void fetchAndActivate(OnFetched listener) {
        // The real fetchAndActivate returns a Task and completes later, while this calls back
        // before returning, always with false.
        listener.onFetched(false);
    }

    public synchronized boolean getBoolean(String key) {
        Boolean value = defaults.get(key);
        return value != null && value;
    }
}
