package app.editor;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.pelmetia.lovephotoeditor.AppOpenManager;

/** Follows the app open ad: while it shows no other one starts; once dismissed, the next one loads. */
public class AppOpenAdListener extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdListener(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
