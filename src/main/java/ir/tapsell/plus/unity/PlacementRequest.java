/*
 * Pairs a placement id with the callback that receives its load outcome.
 */
package ir.tapsell.plus.unity;

public class PlacementRequest {
    public String placementId;
    public AdLoadCallback callback;

    public PlacementRequest(String placementId, AdLoadCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }
}
