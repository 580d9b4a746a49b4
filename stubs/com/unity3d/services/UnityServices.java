// Stand-in for Unity Ads 3.x UnityServices (not served here): initialisation state and its error kinds.
// Its own entry point wants an Activity; services count as initialised once a game id is recorded (nothing is fetched).
package com.unity3d.services;

import com.unity3d.services.core.properties.ClientProperties;

public final class UnityServices {
    public enum UnityServicesError {}

    public static boolean isInitialized() {
        return ClientProperties.getGameId() != null;
    }

    /** Stands for a new process: forgets the initialisation. */
    public static void reset() {
        ClientProperties.setGameId(null);
    }
}
