package com.prirovio.config;

import android.content.Context;

/**
 * One stored setting of the SDK (kept in the app's shared preferences under its name)
 */
public class PrefStore {
    private final String name;

    public PrefStore(String name) {
        this.name = name;
    }

    public String load(String defaultValue) {
        return AppState.appContext.getSharedPreferences("pandora_prefs", Context.MODE_PRIVATE).getString(name, defaultValue);
    }

    public void save(String value) {
        AppState.appContext.getSharedPreferences("pandora_prefs", Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }
}
