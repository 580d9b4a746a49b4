// Stand-in for the AppBrain SDK's AdId (not served here): the ad placement ids.
package com.appbrain;

public final class AdId {
    public static final AdId LEVEL_COMPLETE = new AdId();
}
