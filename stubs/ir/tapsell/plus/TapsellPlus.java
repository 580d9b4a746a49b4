// Stand-in for the Tapsell Plus SDK's TapsellPlus entry point (not served here): interstitial request / show
// and banner, answered at once. `fill` says whether the network has an ad; `shown` records the zones shown.
package ir.tapsell.plus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TapsellPlus {
    public static boolean fill = true;
    public static final List<String> shown = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Activity activity, String appKey) {
        ready.clear();
    }

    public static void requestInterstitial(Activity activity, String zoneId, AdRequestCallback callback) {
        if (fill) {
            ready.add(zoneId);
            callback.response();
        } else {
            callback.error("no ad available");
        }
    }

    public static void showAd(Activity activity, String zoneId, AdShowListener listener) {
        if (!ready.remove(zoneId)) {
            listener.onError("ad is not ready");
            return;
        }
        shown.add(zoneId);
        listener.onOpened();
        listener.onClosed();
    }

    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId,
                                    TapsellPlusBannerType type, AdRequestCallback callback) {
        if (!fill) {
            callback.error("no ad available");
            return;
        }
        View banner = new View(activity);
        banner.setContentDescription(zoneId);
        container.addView(banner, 320, 50);
        shown.add(zoneId);
        callback.response();
    }
}
