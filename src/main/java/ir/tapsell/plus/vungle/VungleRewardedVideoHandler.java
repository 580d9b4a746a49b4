/*
 * Loads and plays Vungle rewarded video ads. Load results go to a per-call VungleLoadListener, and
 * playback events, including rewards, go to the AdEventListener fixed at construction. loadAd
 * wraps a successful load in a LoadedAd holding the requested placement id, and show plays that
 * placement if Vungle reports it playable. It differs from the interstitial handler only in
 * granting a reward when playback completes.
 */
package ir.tapsell.plus.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.network.AdEventListener;

public class VungleRewardedVideoHandler {
    private AdEventListener listener;

    VungleRewardedVideoHandler(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Every outcome reaches loadListener exactly once through onLoaded or onError.
     */
    void loadAd(final String placementId, final VungleLoadListener loadListener) {
        Logger.log(false, "VungleRewardedVideo", "requestRewardedVideoAd");
        // When the SDK is uninitialized, the error is delivered synchronously and no load is
        // attempted.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoAdLoaded");
                    // Uses the placementId captured from loadAd rather than the callback's id
                    // argument.
                    loadListener.onLoaded(new LoadedAd(placementId));
                }

                @Override
                public void onError(String id, Throwable cause) {
                    Logger.logError("VungleRewardedVideo", "onRewardedVideoAdOnError " + cause.getLocalizedMessage());
                    loadListener.onError("onError " + cause.getLocalizedMessage());
                }
            });
        } else {
            loadListener.onError("sdk not initialized");
            Logger.logError("VungleRewardedVideo", "sdk not initialized");
        }
    }

    /**
     * Events are keyed by loadedAd.placementId, so the listener can tell placements apart.
     */
    public void show(final LoadedAd loadedAd) {
        Logger.log(false, "VungleRewardedVideo", "show");
        // A false canPlayAd skips playback entirely and reports the fixed "not loaded" error
        // instead.
        if (Vungle.canPlayAd(loadedAd.placementId)) {
            Vungle.playAd(loadedAd.placementId, null, new PlayAdCallback() {
                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoOnAdEnd");
                    // The reward depends only on completed; isCTAClicked is ignored. onRewarded
                    // fires before onClosed, so an ad ending with completed true yields onRewarded
                    // then onClosed, while completed false yields only onClosed.
                    if (completed) {
                        listener.onRewarded(loadedAd.placementId);
                    }
                    listener.onClosed(loadedAd.placementId);
                }

                @Override
                public void onAdStart(String id) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoOnAdStart");
                    listener.onOpened(loadedAd.placementId);
                }

                @Override
                public void onError(String id, Throwable cause) {
                    Logger.logError("VungleRewardedVideo", "onRewardedAdOnError " + cause.getLocalizedMessage());
                    listener.onError(loadedAd.placementId, "onRewardedAdOnError " + cause.getLocalizedMessage());
                }
            });
        } else {
            listener.onError(loadedAd.placementId, "The ad wasn't loaded yet.");
            Logger.logError("VungleRewardedVideo", "The ad wasn't loaded yet.");
        }
    }
}
