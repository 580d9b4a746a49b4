package ir.tapsell.plus.unity;

import android.app.Application;

import com.unity3d.services.UnityServices;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.properties.ClientProperties;
import com.unity3d.services.monetization.IUnityMonetizationListener;

/**
 * Starts Unity services from the Application (UnityServices' own entry point wants an Activity): records the
 * application and game id, once.
 */
public class UnityServicesInitializer {

    public static void initialize(Application application, String gameId,
                                  IUnityMonetizationListener listener, boolean testMode) {
        DeviceLog.entered();
        if (UnityServices.isInitialized()) {
            return;
        }
        ClientProperties.setApplication(application);
        ClientProperties.setGameId(gameId);
    }
}
