// Stand-in for the Google Mobile Ads SDK's AdListener: an ad service that can't be reached here;
// since no ad ever loads or shows, no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
