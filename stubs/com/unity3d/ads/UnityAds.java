// Stand-in for Unity Ads 3.x (com.unity3d.ads.UnityAds, not served here): only the finish states the adapters read.
package com.unity3d.ads;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }
}
