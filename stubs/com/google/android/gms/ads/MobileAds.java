// Stand-in for the Google Mobile Ads SDK's MobileAds: an ad service that can't be reached here;
// initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
