package app.editor;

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
        loadInterstitial(adUnitId, ad -> activity.interstitialAd = ad);
    }
}
