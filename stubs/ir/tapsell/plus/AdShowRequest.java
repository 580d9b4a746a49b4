// Stand-in for the Tapsell Plus core's AdShowRequest (not served here): a show call and its listener.
package ir.tapsell.plus;

public class AdShowRequest {
    public AdShowListener listener;

    public AdShowRequest(AdShowListener listener) {
        this.listener = listener;
    }
}
