// Stand-in for the Tapsell Plus core's AdEventListener (not served here): show events by placement.
package ir.tapsell.plus.network;

public interface AdEventListener {
    void onClosed(String placementId);

    void onOpened(String placementId);

    void onRewarded(String placementId);

    void onError(String placementId, String message);
}
