package app.editor;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelmetia.lovephotoeditor.EditingActivity;

/** Loads the editor's interstitial, shown when the saved image opens in the preview. */
public class AdConfigListener extends AdValueListener {
    public final EditingActivity activity;

    public AdConfigListener(EditingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void load(String adUnitId) {
        activity.adUnitId = adUnitId;
        loadInterstitial(adUnitId, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                activity.adCallback = ad;
            }
        });
    }
}
