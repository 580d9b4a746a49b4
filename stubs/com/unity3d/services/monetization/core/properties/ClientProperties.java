// Stand-in for Unity Ads 3.x monetization ClientProperties (not served here): the monetization-enabled flag.
package com.unity3d.services.monetization.core.properties;

public final class ClientProperties {
    private static boolean monetizationEnabled;

    public static void setMonetizationEnabled(boolean enabled) {
        monetizationEnabled = enabled;
    }

    public static boolean isMonetizationEnabled() {
        return monetizationEnabled;
    }
}
