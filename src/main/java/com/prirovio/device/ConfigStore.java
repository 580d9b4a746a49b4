package com.prirovio.device;

import com.prirovio.config.AppState;
import com.prirovio.config.PrefStore;

/**
 * Keeps whether a config (fetched or stored) has been applied
 */
public class ConfigStore {
    public static void save() {
        new PrefStore("configLoaded").save("" + AppState.configLoaded);
    }
}
