/*
 * Holds a loaded placement id; the no-arg constructor leaves it null.
 */
package ir.tapsell.plus.vungle;

public class LoadedAd {
    public String placementId;
    public boolean ready = true;

    public LoadedAd() {
    }

    public LoadedAd(String placementId) {
        this.placementId = placementId;
    }
}
