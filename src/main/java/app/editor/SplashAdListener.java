/*
 * Registered as the full-screen callback of the splash's ad. The dismissed and failed-to-show
 * callbacks both go through openStart, so the user reaches the start screen whether or not the ad
 * could appear.
 */
package app.editor;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.pelmetia.lovephotoeditor.SplashActivity;
import com.pelmetia.lovephotoeditor.StartActivity;

/** After the splash's ad, whether dismissed or failed to show, the start screen opens. */
public class SplashAdListener extends FullScreenContentCallback {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        openStart();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        openStart();
    }

    /**
     * Finishing right after starting StartActivity takes the splash off the back stack, so back on
     * the start screen doesn't return to it.
     */
    public void openStart() {
        activity.startActivity(new Intent(activity, StartActivity.class));
        activity.finish();
    }
}
