/*
 * Reports a load outcome: a ready placement, or a failure reason.
 */
package ir.tapsell.plus.unity;

public interface AdLoadCallback {

    void onReady(ReadyPlacement readyPlacement);

    void onError(String reason);
}
