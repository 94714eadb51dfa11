package app.editor;

import com.pelmetia.lovephotoeditor.MainActivity;

/** Loads the home screen's interstitial, shown when a crop or the creations open. */
public class MainValueListener extends AdValueListener {
    public final MainActivity activity;

    public MainValueListener(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void load(String adUnitId) {
        loadInterstitial(adUnitId, ad -> activity.interstitialAd = ad);
    }
}
