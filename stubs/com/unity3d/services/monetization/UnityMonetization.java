// Stand-in for Unity Ads 3.x UnityMonetization (not served here). Nothing is fetched: a test (standing in for
// Unity's ad server) hands content to fill(); a placement is ready only when services are initialised,
// monetization is enabled and its content is READY.
package com.unity3d.services.monetization;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.core.properties.ClientProperties;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

public class UnityMonetization {
    public enum PlacementContentState { READY, NOT_AVAILABLE }

    private static final Map<String, PlacementContent> contents = new HashMap<>();
    private static IUnityMonetizationListener listener;

    public static void setListener(IUnityMonetizationListener listener) {
        UnityMonetization.listener = listener;
    }

    public static boolean isReady(String placementId) {
        PlacementContent content = getPlacementContent(placementId);
        return content != null && content.isReady();
    }

    public static PlacementContent getPlacementContent(String placementId) {
        if (!UnityServices.isInitialized() || !ClientProperties.isMonetizationEnabled()) {
            return null;
        }
        return contents.get(placementId);
    }

    /** Unity's server delivering content for a placement (a test calls this). */
    public static void fill(String placementId, PlacementContent content) {
        PlacementContent old = contents.put(placementId, content);
        PlacementContentState previous = old == null ? PlacementContentState.NOT_AVAILABLE : old.getState();
        if (listener != null) {
            listener.onPlacementContentStateChange(placementId, content, previous, content.getState());
            if (content.isReady()) {
                listener.onPlacementContentReady(placementId, content);
            }
        }
    }

    /** Stands for a new process. */
    public static void reset() {
        contents.clear();
        listener = null;
        ClientProperties.setMonetizationEnabled(false);
    }
}
