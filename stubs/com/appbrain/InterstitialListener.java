// Stand-in for the AppBrain SDK's InterstitialListener (not served here): an interstitial's load / show callbacks.
package com.appbrain;

public interface InterstitialListener {
    enum InterstitialError { NO_FILL }

    void onPresented();

    void onClick();

    void onDismissed(boolean clicked);

    void onAdLoaded();

    void onAdFailedToLoad(InterstitialError error);
}
