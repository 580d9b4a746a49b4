package com.prirovio.Banner;

import android.os.Handler;
import android.os.Looper;

import com.prirovio.config.AppState;

/**
 * Ticks every second on the main thread while a banner view is attached: shows the first banner once the list is
 * ready and the next one when the current one has been shown for its display time (seconds).
 */
public class BannerTimer implements Runnable {

    /** When the current banner was shown (System.currentTimeMillis). */
    public static long startTime = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ad view;

    BannerTimer(ad view) {
        this.view = view;
    }

    void start() {
        stop();
        handler.postDelayed(this, 1000);
    }

    void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        int index = AppState.currentIndex;
        if (index < 0 || index >= AppState.bannerList.size()) {
            if (AppState.bannerListReady)
                view.changeAd();
        } else if (System.currentTimeMillis() - startTime >= 1000L * Math.max(1, AppState.bannerList.get(index).displayDuration)) {
            view.changeAd();
        }
        handler.postDelayed(this, 1000);
    }
}
