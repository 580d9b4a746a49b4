// Stand-in for Unity Ads 3.x core ClientProperties (not served here): the application and game id that starting
// Unity services records.
package com.unity3d.services.core.properties;

import android.app.Application;

public final class ClientProperties {
    private static Application application;
    private static String gameId;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setGameId(String id) {
        gameId = id;
    }

    public static String getGameId() {
        return gameId;
    }
}
