// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x-22.x API, not served here): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
