// Stand-in for Unity Ads 3.x DeviceLog (not served here): logs method entry to logcat.
package com.unity3d.services.core.log;

import android.util.Log;

public final class DeviceLog {
    public static void entered() {
        Log.d("UnityAds", "entered");
    }
}
