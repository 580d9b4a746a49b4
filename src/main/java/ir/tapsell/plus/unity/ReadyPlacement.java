/*
 * Wraps Unity show-ad placement content for a later show request.
 */
package ir.tapsell.plus.unity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

public class ReadyPlacement {
    public ShowAdPlacementContent placementContent;
    /**
     * Set true by the constructor; nothing here clears it.
     */
    public boolean ready;

    public ReadyPlacement(ShowAdPlacementContent placementContent) {
        this.placementContent = placementContent;
        ready = true;
    }
}
