// Stand-in for Unity Ads 3.x ShowAdPlacementContent (not served here). show() starts the ad or finishes with
// ERROR when not ready; finish() is the player ending it (a test calls it: COMPLETED / SKIPPED).
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization.PlacementContentState;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    private IShowAdListener showListener;

    public ShowAdPlacementContent(String placementId, PlacementContentState state) {
        super(placementId, state);
    }

    @Override
    public String getType() {
        return "SHOW_AD";
    }

    public void show(Activity activity, IShowAdListener listener) {
        if (activity == null || !isReady()) {
            listener.onAdFinished(placementId, UnityAds.FinishState.ERROR);
            return;
        }
        showListener = listener;
        listener.onAdStarted(placementId);
    }

    /** The video player ending the ad being shown. */
    public void finish(UnityAds.FinishState finishState) {
        IShowAdListener listener = showListener;
        showListener = null;
        if (listener != null) {
            listener.onAdFinished(placementId, finishState);
        }
    }
}
