// Stand-in for the AppBrain SDK's AppBrainBanner view (not served here): it requests its ad when it gets a
// listener and answers at once; `fill` says whether AppBrain has a banner to show.
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {
    public static boolean fill = true;

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        listener.onAdRequestDone(fill);
    }
}
