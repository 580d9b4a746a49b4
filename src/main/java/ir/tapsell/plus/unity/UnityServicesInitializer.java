package ir.tapsell.plus.unity;

import android.app.Application;

import com.unity3d.services.UnityServices;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.monetization.IUnityMonetizationListener;

/**
 * Starts Unity services from the Application (UnityServices itself wants an Activity): initialisation with
 * the listener and test mode, once.
 */
public class UnityServicesInitializer {

    public static void initialize(Application application, String gameId,
                                  IUnityMonetizationListener listener, boolean testMode) {
        DeviceLog.entered();
        if (UnityServices.isInitialized()) {
            return;
        }
        UnityServices.initialize(application, gameId, listener, testMode);
    }
}
