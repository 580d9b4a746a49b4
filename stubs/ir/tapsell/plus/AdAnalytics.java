// Stand-in for the Tapsell Plus core's AdAnalytics (not served here): instead of sending request / response /
// error events to Tapsell's report server it keeps them, in order, in sent.
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;

import java.util.ArrayList;
import java.util.List;

public class AdAnalytics {
    private static final AdAnalytics instance = new AdAnalytics();
    public final List<String> sent = new ArrayList<>();

    public static AdAnalytics getInstance() {
        return instance;
    }

    public void reportRequest(String requestId, AdNetworkEnum network) {
        sent.add("request " + requestId + " " + network);
    }

    public void reportResponse(String requestId, AdNetworkEnum network) {
        sent.add("response " + requestId + " " + network);
    }

    public void reportError(String requestId, AdNetworkEnum network, String message) {
        sent.add("error " + requestId + " " + network + " " + message);
    }
}
