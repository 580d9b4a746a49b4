/*
 * Loads and plays Vungle interstitial ads. Load results go to a per-call VungleLoadListener, and
 * playback events go to the AdEventListener fixed at construction. A successful loadAd hands back
 * a LoadedAd carrying the placement id, which show later takes to play it. Each method checks SDK
 * state first and reports an error at once when the check fails.
 */
package ir.tapsell.plus.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.network.AdEventListener;

public class VungleInterstitialHandler {
    private AdEventListener listener;

    VungleInterstitialHandler(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Every outcome reaches loadListener exactly once through onLoaded or onError, either from the
     * SDK callback or directly when the SDK is uninitialized.
     */
    void loadAd(final String placementId, final VungleLoadListener loadListener) {
        Logger.log(false, "VungleInterstitial", "requestInterstitial");
        // Without an initialized SDK no load is attempted; the error reaches the listener
        // synchronously, before the log line.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    Logger.log(false, "VungleInterstitial", "onInterstitialOnAdLoad");
                    // The LoadedAd is built from the placementId passed to loadAd, captured by the
                    // callback, not from the id the callback receives.
                    loadListener.onLoaded(new LoadedAd(placementId));
                }

                @Override
                public void onError(String id, Throwable cause) {
                    Logger.logError("VungleInterstitial", "onInterstitialOnError " + cause.getLocalizedMessage());
                    // Load failures are reported as "onError " plus the cause's localized message.
                    loadListener.onError("onError " + cause.getLocalizedMessage());
                }
            });
        } else {
            loadListener.onError("sdk not initialized");
            Logger.logError("VungleInterstitial", "sdk not initialized");
        }
    }

    /**
     * Playback events use the constructor's listener, each keyed by loadedAd.placementId.
     */
    public void show(final LoadedAd loadedAd) {
        Logger.log(false, "VungleInterstitial", "show");
        // When canPlayAd is false, play is never attempted and only the error below is reported.
        if (Vungle.canPlayAd(loadedAd.placementId)) {
            // Play settings are passed as null.
            Vungle.playAd(loadedAd.placementId, null, new PlayAdCallback() {
                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    Logger.log(false, "VungleInterstitial", "onRewardedVideoOnAdEnd");
                    // Closing is reported whatever the completed and isCTAClicked flags say; this
                    // handler never calls onRewarded.
                    listener.onClosed(loadedAd.placementId);
                }

                @Override
                public void onAdStart(String id) {
                    Logger.log(false, "VungleInterstitial", "onRewardedVideoOnAdStart");
                    listener.onOpened(loadedAd.placementId);
                }

                @Override
                public void onError(String id, Throwable cause) {
                    Logger.logError("VungleInterstitial", "onRewardedAdOnError " + cause.getLocalizedMessage());
                    listener.onError(loadedAd.placementId, "onRewardedAdOnError " + cause.getLocalizedMessage());
                }
            });
        } else {
            listener.onError(loadedAd.placementId, "The ad wasn't loaded yet.");
            Logger.logError("VungleInterstitial", "The ad wasn't loaded yet.");
        }
    }
}
