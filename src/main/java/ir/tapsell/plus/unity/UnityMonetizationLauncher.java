/*
 * Starts Unity Monetization on behalf of UnityAdManager. It registers the listener with
 * UnityMonetization, marks monetization as enabled in the client properties, and then hands the
 * application, game id, listener and test flag to UnityServicesInitializer. enableMonetization is
 * the production entry point and always passes testMode false.
 */
package ir.tapsell.plus.unity;

import android.app.Application;

import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.core.properties.ClientProperties;

public class UnityMonetizationLauncher extends UnityMonetization {
    public UnityMonetizationLauncher() {
    }

    public static void enableMonetization(Application application,
                                          String gameId,
                                          IUnityMonetizationListener listener) {
        enableMonetizationInTestMode(application, gameId, listener, false);
    }

    public static void enableMonetizationInTestMode(Application application,
                                                    String gameId,
                                                    IUnityMonetizationListener listener,
                                                    boolean testMode) {
        DeviceLog.entered();
        // If the listener is null, setListener is skipped, so any listener set earlier stays, but
        // null is still passed on to the initializer.
        if (listener != null) {
            UnityMonetization.setListener(listener);
        }

        ClientProperties.setMonetizationEnabled(true);
        UnityServicesInitializer.initialize(application, gameId, listener, testMode);
    }
}
