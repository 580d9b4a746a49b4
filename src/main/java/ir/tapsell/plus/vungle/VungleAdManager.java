/*
 * Connects the ad request and show flow to Vungle for interstitial and rewarded video ads. The
 * manager is a lazily created singleton whose constructor initializes Vungle with the app id from
 * AppConfig. requestAd dispatches by ad type to a handler created on first use; each successful
 * load is stored in readyAds under its placement id. showAd records the listener in showListeners,
 * then shows the stored ad and removes it. Handler events return through the shared
 * AdEventListener to the notify methods. Both ad types share readyAds and showListeners, so each
 * placement id has one entry whatever its type.
 */
package ir.tapsell.plus.vungle;

import android.app.Activity;
import android.app.Application;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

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

public class VungleAdManager {

    /**
     * The single shared manager; it is assigned only inside createInstance.
     */
    private static VungleAdManager instance = null;
    /**
     * Shared by both handlers; it forwards each event, keyed by placement id, to the show listener
     * last stored for that id.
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
     * Filled by handleLoadResponse and cleared by the show methods, so each loaded ad is shown at
     * most once.
     */
    private HashMap<String, LoadedAd> readyAds = new HashMap<>();
    /**
     * Holds the latest listener per placement id; a later showAd for the same id replaces it.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();
    /**
     * Both handlers are created on first use by their getters and then reused.
     */
    private VungleInterstitialHandler interstitialHandler;
    private VungleRewardedVideoHandler rewardedVideoHandler;

    /**
     * Private, so instances come only from getInstance; Vungle starts once, when the singleton is
     * built.
     */
    private VungleAdManager(Application context) {

        initialize(context, AppConfig.getInstance().adNetworkIds.vungleId);
    }

    /**
     * The lock plus the second null check mean that concurrent first calls create only one
     * manager.
     */
    private synchronized static void createInstance(Application context) {
        if (instance == null) {
            instance = new VungleAdManager(context);
        }
    }

    private void notifyRewarded(String placementId) {
        AdShowListener showListener = showListeners.get(placementId);
        if (showListener != null) {
            showListener.onRewarded();
        }
    }

    /**
     * True when nothing is stored for the id or the stored ad's ready flag is false.
     */
    private boolean isNotReady(String placementId) {
        LoadedAd loadedAd = readyAds.get(placementId);
        return loadedAd == null || !loadedAd.ready;
    }

    /**
     * The unlocked check avoids synchronizing once the instance exists; later calls ignore the
     * context.
     */
    public static VungleAdManager getInstance(Application context) {

        if (instance == null) {
            createInstance(context);
        }

        return instance;
    }

    private void requestRewardedVideo(final String requestId, final String placementId, final NetworkAdCallback callback) {
        Logger.log(false, "VungleImp", "requestRewardedVideoAd");
        // An ad already stored for this id answers at once, with no new analytics request or load.
        if (!isNotReady(placementId)) {
            callback.onResponse(AdNetworkEnum.VUNGLE);
            return;
        }

        AdAnalytics.getInstance().reportRequest(requestId, AdNetworkEnum.VUNGLE);
        getRewardedVideoHandler().loadAd(placementId,
                new VungleLoadListener() {
                    @Override
                    public void onLoaded(LoadedAd loadedAd) {
                        AdAnalytics.getInstance().reportResponse(requestId, AdNetworkEnum.VUNGLE);
                        // Analytics records the response first; handleLoadResponse then stores the
                        // ad and notifies the callback.
                        handleLoadResponse(placementId, loadedAd, callback);
                    }

                    @Override
                    public void onError(String message) {
                        AdAnalytics.getInstance().reportError(requestId, AdNetworkEnum.VUNGLE, message);
                        callback.onError(message);
                    }
                });
    }

    /**
     * Maps the flag to OPTED_IN or OPTED_OUT and passes a fixed message version; if the SDK
     * classes are absent it only logs.
     */
    public static void setGdprConsent(boolean agreed) {
        if (!ClassAvailability.isAvailable("com.vungle.warren.InitCallback")) {
            Logger.logError("VungleImp", "vungle imp error");
            return;
        }

        if (agreed) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
        } else {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
        }
    }

    private VungleRewardedVideoHandler getRewardedVideoHandler() {
        if (rewardedVideoHandler == null) {
            rewardedVideoHandler = new VungleRewardedVideoHandler(listener);
        }
        return rewardedVideoHandler;
    }

    /**
     * The init callbacks only log; ad loads do not wait for onSuccess.
     */
    private void initialize(Application context, String appId) {
        if (!ClassAvailability.isAvailable("com.vungle.warren.InitCallback")) {
            Logger.logError("VungleImp", "vungle imp error");
            return;
        }

        Logger.log(false, "VungleImp", "initialize");
        // Vungle is given the application context taken from the passed Application.
        Vungle.init(appId, context.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(false, "VungleImp", "Initialization has succeeded");
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.logError("VungleImp", "Initialization error occurred : " + throwable.getMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Logger.log(false, "VungleImp", "onAutoCacheAdAvailable : " + placementId);
            }
        });
    }

    private void showRewardedVideo(String placementId, AdShowRequest adShowRequest) {
        Logger.log(false, "VungleImp", "showRewardedVideo");
        LoadedAd loadedAd = readyAds.get(placementId);
        if (loadedAd != null) {
            getRewardedVideoHandler().show(loadedAd);
            // The entry is removed after the show; showing again needs a new requestAd.
            readyAds.remove(placementId);
        } else {
            deliverError(adShowRequest, "Ad is not ready");
        }
    }

    /**
     * A missing SDK reports the error to analytics and the callback; otherwise the request is
     * dispatched by ad type.
     */
    public void requestAd(final AdRequest request, final String placementId, final NetworkAdCallback callback) {
        if (!ClassAvailability.isAvailable("com.vungle.warren.InitCallback")) {
            Logger.logError("VungleImp", "vungle imp error");
            AdAnalytics.getInstance().reportError(request.requestId, AdNetworkEnum.VUNGLE, "vungle imp error");
            callback.onError("vungle imp error");
            return;
        }

        Logger.log(false, "VungleImp", "requestAd");
        switch (request.adType) {
            case INTERSTITIAL:
                requestInterstitial(request.requestId, placementId, callback);
                break;
            case REWARDED_VIDEO:
                requestRewardedVideo(request.requestId, placementId, callback);
                break;
            // Any other ad type does nothing and calls neither callback method.
            default:
                break;
        }
    }

    private void notifyOpened(String placementId) {
        AdShowListener showListener = showListeners.get(placementId);
        if (showListener != null) {
            showListener.onOpened();
        }
    }

    /**
     * On this path the error is reported with the activity, and the request's listener is not
     * cleared, unlike in deliverError.
     */
    public void showAd(Activity activity, final AdShowRequest adShowRequest, String placementId, AdTypeEnum adType) {

        if (!ClassAvailability.isAvailable("com.vungle.warren.InitCallback")) {
            Logger.logError("VungleImp", "vungle imp error");
            ErrorReporter.report(activity, "vungle imp error", "PLUS_SHOW_ERROR");
            AdShowListener showListener = adShowRequest.listener;
            if (showListener != null) {
                showListener.onError("vungle imp error");
            }
            return;
        }

        // The listener is registered before dispatch, so events from the chosen handler can find
        // it by placement id.
        showListeners.put(placementId, adShowRequest.listener);
        Logger.log(false, "VungleImp", "showAd");
        switch (adType) {
            case INTERSTITIAL:
                showInterstitial(placementId, adShowRequest);
                break;
            case REWARDED_VIDEO:
                showRewardedVideo(placementId, adShowRequest);
                break;
            // For any other ad type the listener is still stored, but nothing is shown and no
            // error is sent.
            default:
                break;
        }
    }

    private void requestInterstitial(final String requestId, final String placementId, final NetworkAdCallback callback) {
        Logger.log(false, "VungleImp", "requestInterstitial");
        // readyAds is shared, so an ad stored for this id by a rewarded load also counts as ready
        // here.
        if (!isNotReady(placementId)) {
            callback.onResponse(AdNetworkEnum.VUNGLE);
            return;
        }

        AdAnalytics.getInstance().reportRequest(requestId, AdNetworkEnum.VUNGLE);
        getInterstitialHandler().loadAd(placementId,
                new VungleLoadListener() {
                    @Override
                    public void onLoaded(LoadedAd loadedAd) {
                        AdAnalytics.getInstance().reportResponse(requestId, AdNetworkEnum.VUNGLE);
                        handleLoadResponse(placementId, loadedAd, callback);
                    }

                    @Override
                    public void onError(String message) {
                        AdAnalytics.getInstance().reportError(requestId, AdNetworkEnum.VUNGLE, message);
                        callback.onError(message);
                    }
                });
    }

    /**
     * Used by both load paths; the ad is stored before the callback, so a show made from inside
     * onResponse finds it.
     */
    private void handleLoadResponse(String placementId, LoadedAd loadedAd, NetworkAdCallback callback) {
        Logger.log(false, "VungleImp", "requestResponse " + placementId);
        readyAds.put(placementId, loadedAd);
        callback.onResponse(AdNetworkEnum.VUNGLE);
    }

    private VungleInterstitialHandler getInterstitialHandler() {
        if (interstitialHandler == null) {
            interstitialHandler = new VungleInterstitialHandler(listener);
        }
        return interstitialHandler;
    }

    private void showInterstitial(String placementId, AdShowRequest adShowRequest) {
        Logger.log(false, "VungleImp", "showInterstitial");
        LoadedAd loadedAd = readyAds.get(placementId);
        if (loadedAd != null) {
            getInterstitialHandler().show(loadedAd);
            readyAds.remove(placementId);
        } else {
            deliverError(adShowRequest, "Ad is not ready");
        }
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
        Logger.log(false, "VungleImp", "deliver error " + message);
        ErrorReporter.report(null, message, "PLUS_SHOW_ERROR");
        AdShowListener showListener = adShowRequest.listener;
        if (showListener != null) {
            showListener.onError(message);
            adShowRequest.listener = null;
        }
    }
}
