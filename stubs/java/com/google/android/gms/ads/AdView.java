// Stand-in for the Google Mobile Ads SDK (not served here): a banner view. It takes the banner's place in
// its container and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.getWidth() * density));
        setMinimumHeight(Math.round(adSize.getHeight() * density));
    }
}
