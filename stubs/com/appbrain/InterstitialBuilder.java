// Stand-in for the AppBrain SDK's InterstitialBuilder: an ad service that can't be reached here;
// there is never an exit ad to show, so show() says false and back leaves the app.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {

    private InterstitialBuilder() {
    }

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    /**
     * The listener is discarded here, whereas the real builder keeps it for ad callbacks.
     */
    public InterstitialBuilder setListener(InterstitialListener listener) {
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        // No ad service here: nothing loads.
        return this;
    }

    public boolean show(Context context) {
        return false;
    }
}
