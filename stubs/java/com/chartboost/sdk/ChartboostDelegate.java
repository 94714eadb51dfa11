// Stand-in for the Chartboost SDK (not served here): what the SDK reports to the app.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didInitialize() {
    }

    public void didDisplayInterstitial(String location) {
    }
}
