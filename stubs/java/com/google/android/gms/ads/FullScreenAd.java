// Stand-in for the Google Mobile Ads SDK (not served here): what its app-open and interstitial ads share.
// Nothing is drawn: a load with a non-empty unit id hands an ad to the callback on the main thread, and
// show reports shown, then (on the main thread, as a user closing it) dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    protected static <T extends FullScreenAd> void deliver(String adUnitId, T ad, AdLoadCallback<T> loadCallback) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown == null) {
            return;
        }
        shown.onAdShowedFullScreenContent();
        MAIN.post(shown::onAdDismissedFullScreenContent);
    }
}
