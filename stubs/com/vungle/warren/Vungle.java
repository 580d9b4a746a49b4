// Stand-in for the Vungle 6.x SDK entry point (com.vungle.warren.Vungle, not served here). Nothing is fetched:
// init fails on an empty app id; loadAd waits until a test (standing in for Vungle's ad server) calls
// completeLoad; playAd starts a loaded ad and completePlay ends it (completed or not).
package com.vungle.warren;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static boolean initialized;
    private static Consent consent;
    private static String consentMessageVersion;
    private static final Map<String, LoadAdCallback> loading = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();
    private static final Map<String, PlayAdCallback> playing = new HashMap<>();

    public static void init(String appId, Context context, InitCallback callback) {
        if (appId == null || appId.isEmpty() || context == null) {
            callback.onError(new IllegalArgumentException("App id is empty"));
            return;
        }
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String version) {
        consent = status;
        consentMessageVersion = version;
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    public static String getConsentMessageVersion() {
        return consentMessageVersion;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (!initialized) {
            callback.onError(placementId, new IllegalStateException("Vungle is not initialized"));
            return;
        }
        loading.put(placementId, callback);
    }

    /** Vungle's server answering a load: error null = ad downloaded. */
    public static void completeLoad(String placementId, Throwable error) {
        LoadAdCallback callback = loading.remove(placementId);
        if (error == null) {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        } else {
            callback.onError(placementId, error);
        }
    }

    public static boolean canPlayAd(String placementId) {
        return initialized && loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (!canPlayAd(placementId)) {
            callback.onError(placementId, new IllegalStateException("Ad is not playable"));
            return;
        }
        loaded.remove(placementId);
        playing.put(placementId, callback);
        callback.onAdStart(placementId);
    }

    /** The player ending the ad being shown. */
    public static void completePlay(String placementId, boolean completed) {
        playing.remove(placementId).onAdEnd(placementId, completed, false);
    }

    /** Stands for a new process. */
    public static void reset() {
        initialized = false;
        consent = null;
        consentMessageVersion = null;
        loading.clear();
        loaded.clear();
        playing.clear();
    }
}
