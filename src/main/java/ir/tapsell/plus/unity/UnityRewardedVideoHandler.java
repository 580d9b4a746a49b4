/*
 * Loads and shows Unity rewarded placements for UnityAdManager. load checks readiness at the
 * moment of the call and answers through the request's callback right away. show plays the stored
 * ShowAdPlacementContent and turns SDK events into AdEventListener calls: start becomes opened,
 * and finish becomes rewarded, only on completion, followed by closed.
 */
package ir.tapsell.plus.unity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.network.AdEventListener;

public class UnityRewardedVideoHandler implements AdHandler {
    private AdEventListener listener;

    public UnityRewardedVideoHandler(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(final PlacementRequest request) {
        Logger.log(false, "UnityRewardedVideo", "requestRewardedVideoAd");
        // Readiness is checked only at call time; a placement that is not ready yet fails at once
        // instead of waiting.
        if (UnityMonetization.isReady(request.placementId)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(request.placementId);
            // Only content whose type equals "SHOW_AD", ignoring case, is cast to
            // ShowAdPlacementContent; any other type is reported as an error.
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                request.callback.onReady(new ReadyPlacement((ShowAdPlacementContent) placementContent));
            } else {
                request.callback.onError("Placement content is not an ad!");
            }
        } else {
            Logger.logError("UnityRewardedVideo", "Placement is not ready!");
            request.callback.onError("Placement is not ready!");
        }
    }

    @Override
    public void show(final ShowRequest request) {
        Logger.log(false, "UnityRewardedVideo", "show");
        request.placement.placementContent.show(request.activity,
                new IShowAdListener() {
                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState state) {
                        Logger.log(false, "UnityRewardedVideo", "onAdFinished");
                        // The reward is sent before the close, so on a completed view the listener
                        // gets onRewarded before onClosed.
                        notifyFinish(placementId, state);
                        listener.onClosed(placementId);
                    }

                    @Override
                    public void onAdStarted(String placementId) {
                        Logger.log(false, "UnityRewardedVideo", "onAdStarted");
                        listener.onOpened(placementId);
                    }
                });
    }

    /**
     * Only COMPLETED grants the reward; any other finish state still leads to onClosed but no
     * onRewarded.
     */
    private void notifyFinish(String placementId, UnityAds.FinishState state) {
        if (state == UnityAds.FinishState.COMPLETED) {
            listener.onRewarded(placementId);
        }
    }
}
