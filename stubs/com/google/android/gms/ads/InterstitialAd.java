// Stand-in for the Google Mobile Ads SDK's InterstitialAd: an ad service that can't be reached
// here; no ad ever loads, so isLoaded() is always false, show() does nothing and the listener
// is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The unit ID is dropped here; the real InterstitialAd keeps it for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        // No ad service here: nothing loads.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
