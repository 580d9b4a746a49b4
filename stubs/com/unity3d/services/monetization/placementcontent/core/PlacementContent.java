// Stand-in for Unity Ads 3.x PlacementContent (not served here): a placement's content and its state.
package com.unity3d.services.monetization.placementcontent.core;

import com.unity3d.services.monetization.UnityMonetization.PlacementContentState;

public class PlacementContent {
    protected final String placementId;
    protected PlacementContentState state;

    public PlacementContent(String placementId, PlacementContentState state) {
        this.placementId = placementId;
        this.state = state;
    }

    public String getType() {
        return "NO_TYPE";
    }

    public PlacementContentState getState() {
        return state;
    }

    public boolean isReady() {
        return state == PlacementContentState.READY;
    }
}
