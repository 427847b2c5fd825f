// Stand-in for the Google Mobile Ads SDK's AdRequest: an ad service that can't be reached here;
// a request carries nothing and no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
