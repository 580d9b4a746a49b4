/*
 * Bundles the activity to show from with the ready placement to display.
 */
package ir.tapsell.plus.unity;

import android.app.Activity;

public class ShowRequest {
    public ShowRequest(Activity activity, ReadyPlacement placement) {
        this.activity = activity;
        this.placement = placement;
    }

    public Activity activity;
    public ReadyPlacement placement;
}
