// Stand-in for the Tapsell Plus core's AdShowListener (not served here): the app's show callbacks, no-ops to override.
package ir.tapsell.plus;

public class AdShowListener {
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onRewarded() {
    }

    public void onError(String message) {
    }
}
