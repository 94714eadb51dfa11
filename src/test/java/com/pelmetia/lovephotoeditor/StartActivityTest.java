/*
 * Robolectric tests of StartActivity and the application's AppOpenManager. The start, share, rate
 * and privacy views open their screens or intents. A banner fills the ad container, and back shows
 * the loaded interstitial, or a Chartboost interstitial when the interstitial id is empty, before
 * ThanksActivity. Remote-config defaults decide whether a forced-update dialog appears. The
 * app-open ad loads, shows when the app returns from the background, and is then replaced. Tests
 * that change a server value restore it in finally.
 */
package com.pelmetia.lovephotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.gms.tasks.Task;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.AppCheck;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.PrivacyPolicy;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.ThanksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StartActivityTest extends AppTest {
    private static StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so each call yields the
     * next started activity in order, or null when none is left.
     */
    private static Intent next(StartActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String nextClass(StartActivity a) {
        return next(a).getComponent().getClassName();
    }

    /**
     * Map.of rejects null values, so every call gives all three keys. Only force and version vary;
     * the store URL is fixed for the store-intent check.
     */
    private static StartActivity withUpdate(boolean force, String version) throws Exception {
        Task<Void> t = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("force_update_required", force,
                "force_update_current_version", version, "force_update_store_url", "https://example.com/store"));
        // The defaults task is awaited before launch so the activity reads these values rather
        // than earlier ones.
        idleUntil(t::isComplete);
        return launch();
    }

    @Test
    public void cardsOpenMainShareRateAndPrivacy() {
        StartActivity a = launch();
        String pkg = a.getPackageName();
        a.findViewById(R.id.card_start).performClick();
        assertEquals(MainActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.card_share).performClick();
        // The share intent arrives wrapped in a chooser, with the ACTION_SEND intent under
        // EXTRA_INTENT.
        Intent chooser = next(a), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + pkg));
        a.findViewById(R.id.card_rate).performClick();
        Intent rate = next(a);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());
        a.findViewById(R.id.privacypolicy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), nextClass(a));
    }

    @Test
    public void bannerAndBackShowsInterstitialThenThanks() throws Exception {
        StartActivity a = launch();
        ViewGroup box = a.findViewById(R.id.native_ad_container);
        // Both conditions are awaited together, so the back press below finds an interstitial
        // ready and the banner already attached.
        idleUntil(() -> a.interstitialAd != null && box.getChildCount() > 0);
        assertEquals("local-start-banner", ((AdView) box.getChildAt(0)).getAdUnitId());
        // A one-element array lets the anonymous callback record the event, since a captured local
        // must be effectively final.
        boolean[] shown = {false};
        a.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0] = true;
            }
        });
        // In the ad stub, show calls onAdShowedFullScreenContent before returning, so shown[0] can
        // be checked with no looper idling.
        a.onBackPressed();
        assertEquals(ThanksActivity.class.getName(), nextClass(a));
        assertTrue(shown[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithoutInterstitialShowsChartboost() throws Exception {
        server.set("start_interstitial", "");
        try {
            StartActivity a = launch();
            ViewGroup box = a.findViewById(R.id.native_ad_container);
            idleUntil(() -> box.getChildCount() > 0);
            // About thirty idles with 10 ms sleeps give the failed interstitial load time to
            // report back on the main thread. Only then does the null check mean the empty id
            // produced no ad.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNull(a.interstitialAd);
            List<String> displayed = new ArrayList<>();
            // In the Chartboost stub, only locations cached after this start can later be shown.
            // So the single expected "Default" display requires caching and showing to happen
            // during the back press.
            Chartboost.startWithAppId(a, "id", "sig");
            Chartboost.setDelegate(new ChartboostDelegate() {
                @Override
                public void didDisplayInterstitial(String location) {
                    displayed.add(location);
                }
            });
            a.onBackPressed();
            assertEquals(ThanksActivity.class.getName(), nextClass(a));
            assertEquals(List.of("Default"), displayed);
            assertTrue(a.isFinishing());
        } finally {
            server.set("start_interstitial", "local-start-interstitial");
        }
    }

    @Test
    public void forcedUpdateDialogOnlyOnVersionMismatch() throws Exception {
        // Neither a "1.0" version with force set nor force unset with "2.0" may leave a dialog.
        // The null check below covers both launches.
        withUpdate(true, "1.0");
        withUpdate(false, "2.0");
        assertNull(ShadowDialog.getLatestDialog());
        // Close and yes must each dismiss the dialog and finish the activity without starting
        // another one.
        for (int id : new int[] {R.id.close, R.id.txt_yes}) {
            StartActivity a = withUpdate(true, "2.0");
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
            assertTrue(a.isFinishing());
            assertNull(next(a));
        }
        // No is the only choice that opens the store, as an ACTION_VIEW of the configured URL.
        StartActivity a = withUpdate(true, "2.0");
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_no).performClick();
        Intent store = next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.com/store", store.getDataString());
    }

    @Test
    public void destroyedStartStopsListening() throws Exception {
        destroyedStopsListening(StartActivity.class, R.id.native_ad_container, "start_banner");
    }

    @Test
    public void missingAppOpenIdLoadsNoAd() throws Exception {
        // A null id makes loadAd end with an empty adUnitId and no ad, which the wait below relies
        // on.
        server.set("app_open", null);
        try {
            AppOpenManager m = ((AppCheck) RuntimeEnvironment.getApplication()).appOpenManager;
            m.loadAd();
            idleUntil(() -> "".equals(m.adUnitId));
            assertNull(m.appOpenAd);
        } finally {
            server.set("app_open", "local-app-open");
        }
    }

    @Test
    public void appOpenAdShowsOnReturnAndReloads() throws Exception {
        // Creating this provider initialises ProcessLifecycleOwner, so the activity going to the
        // background and back yields process-level stop and start events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager m = ((AppCheck) RuntimeEnvironment.getApplication()).appOpenManager;
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        try {
            idleUntil(() -> m.appOpenAd != null);
            AppOpenAd first = m.appOpenAd;
            c.pause().stop();
            // ProcessLifecycleOwner reports the process stop only after a short delay, so a second
            // of looper time lets it arrive before the restart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            c.restart();
            assertTrue(AppOpenManager.isShowingAd);
            // The stub posts the dismissal, after which the manager is expected to clear its flag
            // and hold a newly loaded ad distinct from the first.
            idleUntil(() -> !AppOpenManager.isShowingAd && m.appOpenAd != null && m.appOpenAd != first);
        } finally {
            // isShowingAd is static and outlives this test, so it is reset here even when the test
            // fails.
            AppOpenManager.isShowingAd = false;
            c.stop(); // the process lifecycle outlives the test: in the background again, the next app loads no ad when made
        }
    }
}
