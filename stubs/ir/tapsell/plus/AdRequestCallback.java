// Stand-in for the Tapsell Plus SDK's AdRequestCallback (not served here): the answer to an ad request.
package ir.tapsell.plus;

public abstract class AdRequestCallback {
    public void response() {
    }

    public void error(String message) {
    }
}
