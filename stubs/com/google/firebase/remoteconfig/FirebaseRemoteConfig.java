// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, which no registry reachable here serves. Nothing is
// fetched and the app sets no in-app defaults, so each key answers Remote Config's static default ("", false, 0).
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public long getLong(String key) {
        return 0L;
    }
}
