// Stand-in for Vungle 6.x LoadAdCallback (not served here).
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable cause);
}
