/*
 * Connects the ad request and show flow to Unity Monetization. The manager is a lazily created
 * singleton, and its constructor starts Unity with the game id from the app config. requestAd
 * loads a placement through a handler chosen by ad type and stores the result in readyPlacements
 * under its placement id. showAd records the caller's listener in showListeners, then shows the
 * stored placement and removes it. Events from the handler come back through the shared
 * AdEventListener to the notify methods, which find the listener by placement id. Each public
 * entry point first checks that the Unity SDK classes are present.
 */
package ir.tapsell.plus.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import ir.tapsell.plus.AdAnalytics;
import ir.tapsell.plus.AdRequest;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.ClassAvailability;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.network.AdEventListener;
import ir.tapsell.plus.network.NetworkAdCallback;
import ir.tapsell.plus.reporting.ErrorReporter;

import java.util.HashMap;

public class UnityAdManager {

    /**
     * The single shared manager; it is assigned only inside createInstance.
     */
    private static UnityAdManager instance = null;
    /**
     * One listener shared by the handler; it turns handler events, keyed by placement id, into
     * calls on the show listener that showAd last stored for that id.
     */
    private AdEventListener listener = new AdEventListener() {
        @Override
        public void onClosed(String placementId) {
            notifyClosed(placementId);
        }

        @Override
        public void onOpened(String placementId) {
            notifyOpened(placementId);
        }

        @Override
        public void onRewarded(String placementId) {
            notifyRewarded(placementId);
        }

        @Override
        public void onError(String placementId, String message) {
            notifyError(placementId, message);
        }
    };
    /**
     * Created on first use by getRewardedVideoHandler and then reused for every rewarded load and
     * show.
     */
    private UnityRewardedVideoHandler handler;
    /**
     * An entry is added when a load succeeds and removed once it is shown, so a second showAd for
     * the same id without a new requestAd gets "Ad is not ready".
     */
    private HashMap<String, ReadyPlacement> readyPlacements = new HashMap<>();
    /**
     * Holds the latest listener per placement id; a later showAd for the same id replaces it, and
     * entries stay after the ad closes.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();

    /**
     * Initialization runs here, so it happens once for each constructed manager, using the Unity
     * game id from AppConfig.
     */
    public UnityAdManager(Application context) {

        initialize(context, AppConfig.getInstance().adNetworkIds.unityAdId);
    }

    /**
     * The lock plus the second null check mean that concurrent first calls still create only one
     * manager.
     */
    private synchronized static void createInstance(Application context) {
        if (instance == null) {
            instance = new UnityAdManager(context);
        }
    }

    private void notifyRewarded(String placementId) {
        AdShowListener showListener = showListeners.get(placementId);
        if (showListener != null) {
            showListener.onRewarded();
        }
    }

    /**
     * True when nothing is stored for the id or the stored placement's ready flag is false;
     * requestAd negates it to decide whether to skip loading.
     */
    private boolean isNotReady(String placementId) {
        ReadyPlacement readyPlacement = readyPlacements.get(placementId);
        return readyPlacement == null || !readyPlacement.ready;
    }

    /**
     * The unlocked check avoids synchronizing once the instance exists; the context is only used
     * on the first creation.
     */
    public static UnityAdManager getInstance(Application context) {

        if (instance == null) {
            createInstance(context);
        }

        return instance;
    }

    private void notifyOpened(String placementId) {
        AdShowListener showListener = showListeners.get(placementId);
        if (showListener != null) {
            showListener.onOpened();
        }
    }

    /**
     * Writes consent as Unity metadata under "gdpr.consent"; this is static, so it works without a
     * manager, and if the SDK classes are absent it only logs.
     */
    public static void setGdprConsent(Context context, boolean agreed) {
        if (!ClassAvailability.isAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.logError("UnityAdImp", "unity ads imp error");
            return;
        }

        MetaData gdprMetadata = new MetaData(context);
        gdprMetadata.set("gdpr.consent", agreed);
        gdprMetadata.commit();
    }

    /**
     * The monetization listener here only logs; readiness is not tracked, and the handler checks
     * it again on each request.
     */
    private void initialize(Application context, String gameId) {
        if (!ClassAvailability.isAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.logError("UnityAdImp", "unity ads imp error");
            return;
        }

        UnityMonetizationLauncher.enableMonetization(
                context, gameId, new IUnityMonetizationListener() {
                    @Override
                    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                        Logger.log(false, "UnityAdImp", "onPlacementContentReady " + placementId);
                    }

                    @Override
                    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
                                                              UnityMonetization.PlacementContentState previousState,
                                                              UnityMonetization.PlacementContentState newState) {
                        Logger.log(false, "UnityAdImp",
                                "onPlacementContentStateChange " + placementId +
                                        " " + previousState + " " + newState);
                    }

                    @Override
                    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
                        Logger.logError("UnityAdImp", "onUnityServicesError" + message);
                    }
                });
    }

    /**
     * A missing SDK reports the error to analytics and the callback; a placement that is already
     * loaded gets an immediate response with no new analytics request; otherwise a request is
     * reported and the handler loads the placement.
     */
    public void requestAd(final AdRequest request, final String placementId, final NetworkAdCallback callback) {
        Logger.log(false, "UnityAdImp", "requestAd");
        if (!ClassAvailability.isAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.logError("UnityAdImp", "unity ads imp error");
            AdAnalytics.getInstance().reportError(request.requestId, AdNetworkEnum.UNITY_ADS, "unity ads imp error");
            callback.onError("unity ads imp error");
            return;
        }

        if (!isNotReady(placementId)) {
            callback.onResponse(AdNetworkEnum.UNITY_ADS);
            return;
        }

        AdAnalytics.getInstance().reportRequest(request.requestId, AdNetworkEnum.UNITY_ADS);
        AdLoadCallback loadCallback = new AdLoadCallback() {
            @Override
            public void onReady(ReadyPlacement readyPlacement) {
                Logger.log(false, "UnityAdImp", "requestResponse");
                AdAnalytics.getInstance().reportResponse(request.requestId, AdNetworkEnum.UNITY_ADS);
                // The placement is stored before the callback fires, so a show started from inside
                // onResponse already finds it.
                readyPlacements.put(placementId, readyPlacement);
                callback.onResponse(AdNetworkEnum.UNITY_ADS);
            }

            @Override
            public void onError(String message) {
                AdAnalytics.getInstance().reportError(request.requestId, AdNetworkEnum.UNITY_ADS, message);
                callback.onError(message);
            }
        };

        // The handler is chosen by request.adType; getHandler maps only REWARDED_VIDEO.
        getHandler(request.adType).load(new PlacementRequest(placementId, loadCallback));
    }

    public void showAd(Activity activity, AdShowRequest adShowRequest, String placementId, AdTypeEnum adType) {
        if (!ClassAvailability.isAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.logError("UnityAdImp", "unity ads imp error");
            deliverError(adShowRequest, "unity ads imp error");
            return;
        }

        Logger.log(false, "UnityAdImp", "showAd");
        // The listener is registered before the show, so the opened, closed and rewarded events
        // the handler raises can find it by id.
        showListeners.put(placementId, adShowRequest.listener);
        ReadyPlacement readyPlacement = readyPlacements.get(placementId);
        if (readyPlacement != null) {
            getHandler(adType).show(new ShowRequest(activity, readyPlacement));
            // Removing the entry after the show means each loaded placement is shown at most once;
            // showing it again needs a new requestAd.
            readyPlacements.remove(placementId);
        } else {
            deliverError(adShowRequest, "Ad is not ready");
        }
    }

    /**
     * REWARDED_VIDEO yields the shared rewarded handler; every other type returns null.
     */
    private AdHandler getHandler(AdTypeEnum adType) {
        switch (adType) {
            case REWARDED_VIDEO:
                return getRewardedVideoHandler();
            default:
                return null;
        }
    }

    private UnityRewardedVideoHandler getRewardedVideoHandler() {
        if (handler == null) {
            handler = new UnityRewardedVideoHandler(listener);
        }
        return handler;
    }

    private void notifyClosed(String placementId) {
        AdShowListener showListener = showListeners.get(placementId);
        if (showListener != null) {
            showListener.onClosed();
        }
    }

    /**
     * The error goes to ErrorReporter even when no listener is registered for the id.
     */
    private void notifyError(String placementId, String message) {
        AdShowListener showListener = showListeners.get(placementId);
        ErrorReporter.report(null, message, "PLUS_SHOW_ERROR");
        if (showListener != null) {
            showListener.onError(message);
        }
    }

    /**
     * The request's listener is cleared after it is notified, so later deliverError calls on the
     * same request skip it.
     */
    private void deliverError(AdShowRequest adShowRequest, String message) {
        Logger.log(false, "UnityAdImp", "deliver error " + message);
        ErrorReporter.report(null, message, "PLUS_SHOW_ERROR");
        AdShowListener showListener = adShowRequest.listener;
        if (showListener != null) {
            showListener.onError(message);
            adShowRequest.listener = null;
        }
    }
}
