// Stand-in for the AppBrain SDK's InterstitialBuilder (not served here): preload answers at once (`fill` says
// whether AppBrain has an ad); show presents the loaded ad, which the user closes; `shownCount` counts them.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    public static boolean fill = true;
    public static int shownCount;
    private InterstitialListener listener;
    private Runnable onDone;
    private boolean loaded;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        loaded = fill;
        if (loaded)
            listener.onAdLoaded();
        else
            listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
        return this;
    }

    public boolean show(Context context) {
        if (!loaded)
            return false;
        loaded = false;
        shownCount++;
        listener.onPresented();
        listener.onDismissed(false);
        if (onDone != null)
            onDone.run();
        return true;
    }
}
