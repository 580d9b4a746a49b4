/*
 * Reports a Vungle load result: onLoaded carries the ad, onError a message.
 */
package ir.tapsell.plus.vungle;

public interface VungleLoadListener {

    void onLoaded(LoadedAd loadedAd);

    void onError(String message);
}
