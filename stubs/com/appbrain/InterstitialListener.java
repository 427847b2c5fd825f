// Stand-in for the AppBrain SDK's InterstitialListener: an ad service that can't be reached
// here; since no ad ever loads or shows, no callback is ever made.
package com.appbrain;

public interface InterstitialListener {

    enum InterstitialError {
        NO_FILL
    }

    void onPresented();

    void onAdLoaded();

    void onAdFailedToLoad(InterstitialError error);

    void onClick();

    void onDismissed(boolean clicked);
}
