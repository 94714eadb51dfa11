package app.editor;

import com.pelmetia.lovephotoeditor.StartActivity;

/** Loads the start screen's interstitial, shown when the user leaves. */
public class StartAdListener extends AdValueListener {
    public final StartActivity activity;

    public StartAdListener(StartActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void load(String adUnitId) {
        loadInterstitial(adUnitId, ad -> activity.interstitialAd = ad);
    }
}
