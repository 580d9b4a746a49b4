// Stand-in for Unity Ads 3.x MetaData (not served here): commit() stores the set entries in STORAGE,
// which stands for Unity's public metadata storage that the SDK would read.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    public static final Map<String, Object> STORAGE = new HashMap<>();
    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        entries.put(key, value);
        return true;
    }

    public void commit() {
        synchronized (STORAGE) {
            STORAGE.putAll(entries);
        }
    }
}
