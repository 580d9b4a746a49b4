package ir.tapsell.plus.unity;

import android.app.Application;

import com.unity3d.services.UnityServices;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.monetization.IUnityMonetizationListener;

/**
 * Starts Unity services from the Application (UnityServices itself wants an Activity): sanity checks, then
 * initialisation with the listener and test mode, once.
 */
public class UnityServicesInitializer {

    public static void initialize(Application application, String gameId,
                                  IUnityMonetizationListener listener, boolean testMode) {
        DeviceLog.entered();
        if (UnityServices.isInitialized()) {
            return;
        }
        if (application == null || gameId == null || gameId.isEmpty()) {
            if (listener != null) {
                listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT,
                        "Unity services not initialized: application or game id missing");
            }
            return;
        }
        UnityServices.initialize(application, gameId, listener, testMode);
    }
}
