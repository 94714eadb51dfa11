// Stand-in for the Chartboost SDK (not served here): start, delegate, data-use consent and the interstitial
// cache/show by location. Nothing is drawn; the delegate hears what the SDK would report, on the main thread.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Chartboost {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, DataUseConsent> consents = new HashMap<>();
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

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return consents.get(privacyStandard);
    }

    public static void cacheInterstitial(String location) {
        if (started && cached.add(location) && delegate != null) delegate.didCacheInterstitial(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location) && delegate != null) delegate.didDisplayInterstitial(location);
    }
}
