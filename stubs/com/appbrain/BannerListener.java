// Stand-in for the AppBrain SDK's BannerListener (not served here): a banner's request result and clicks.
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean bannerShown);

    void onClick();
}
