// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        deliver(adUnitId, new InterstitialAd(), loadCallback);
    }
}
