// Stand-in for Unity Ads 3.x UnityServices (not served here): initialisation state and its error kinds.
// initialize() only records the game id (nothing is fetched).
package com.unity3d.services;

import android.content.Context;

import com.unity3d.services.monetization.IUnityMonetizationListener;

public final class UnityServices {
    public enum UnityServicesError {}

    private static String gameId;

    public static void initialize(Context context, String id, IUnityMonetizationListener listener, boolean test) {
        gameId = id;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    /** Stands for a new process: forgets the initialisation. */
    public static void reset() {
        gameId = null;
    }
}
