// Stand-in for the Tapsell Plus core's NetworkAdCallback (not served here): a network's answer to requestAd.
package ir.tapsell.plus.network;

import ir.tapsell.plus.model.AdNetworkEnum;

public interface NetworkAdCallback {
    void onResponse(AdNetworkEnum network);

    void onError(String message);
}
