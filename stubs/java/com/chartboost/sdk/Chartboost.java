// Stand-in for the Chartboost SDK (not served here): start, delegate, data-use consent (none is given to it)
// and the interstitial cache/show by location. Nothing is drawn; the delegate hears what the SDK would report.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Privacy.model.DataUseConsent;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static boolean started;

    private Chartboost() {
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = true;
        MAIN.post(() -> {
            if (delegate != null) delegate.didInitialize();
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return null;
    }

    public static void cacheInterstitial(String location) {
        if (started) cached.add(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location) && delegate != null) delegate.didDisplayInterstitial(location);
    }
}
