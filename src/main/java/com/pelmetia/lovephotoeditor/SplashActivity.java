/*
 * Splash screen that initializes several ad SDKs, starts loading an app-open ad, and after a fixed
 * 6-second delay decides which screen comes next. The app-open unit id comes from a one-time
 * Firebase read. The load callback then stores the ad in appOpenAd asynchronously, and the delayed
 * runnable checks that field through isAppOpenAdLoaded. With a connection and a stored ad, the ad
 * is shown with SplashAdListener as its content callback. Otherwise StartActivity is opened and a
 * Chartboost interstitial is requested, and with no connection a toast appears before
 * StartActivity opens.
 */
package com.pelmetia.lovephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Privacy.model.DataUseConsent;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.editor.SplashAdListener;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.iammert.tileprogressview.TiledProgressView;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;

public class SplashActivity extends AppCompatActivity {
    public static boolean adLoaded;
    public TiledProgressView progressView;
    public RelativeLayout adsContainer;
    public String adId;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd = null;
    public Activity activity = this;
    public ChartboostDelegate gdprListener = new ChartboostDelegate() {
        public void didInitialize() {
            SplashActivity mContext = SplashActivity.this;
            DataUseConsent consent = null;
            try {
                consent = (GDPR) Chartboost.getDataUseConsent(mContext, "gdpr");
            } catch (Exception ignored) {
            }
            if (consent != null) {
                String cs = (String) consent.getConsent();
                if (!"1".equals(cs)) {
                    "0".equals(cs);
                }
            }

        }
    };

    /**
     * Does nothing if an ad is already held. Only onAdLoaded stores the ad. onAdFailedToLoad
     * leaves appOpenAd null, so the splash later moves on without an ad.
     */
    public void loadAppOpenAd() {
        if (isAppOpenAdLoaded())
            return;
        // The callback is built before the Firebase read starts, so it already exists when
        // AppOpenAd.load is called from onDataChange.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }


        };
        final AdRequest adRequest = new AdRequest.Builder().build();

        // The value at adsimp.splashAppOpenPath is read once. An empty or missing id skips loading.
        new Firebase(adsimp.splashAppOpenPath).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node becomes "", so the isEmpty check below skips the load rather than
                // passing an empty unit id.
                adId = snapshot.exists() ? snapshot.getValue(String.class) : "";

                if (!adId.isEmpty()) {

                    AppOpenAd.load(getApplicationContext(), adId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                }
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AudienceNetworkAds.initialize(this);
        Chartboost.setDelegate(gdprListener);
        Context applicationContext = getApplicationContext();
        Chartboost.startWithAppId(applicationContext, "YOUR_APP_ID", "YOUR_APP_SECRET");

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");//for facebook test ads
        OnInitializationCompleteListener initListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        };
        // The completion listener is empty, so nothing here waits for initialization to finish
        // before loadAppOpenAd runs.
        MobileAds.initialize(this, initListener);
        progressView = (TiledProgressView) findViewById(R.id.titile);
        progressView.setProgress(100);
        progressView.setColorRes(R.color.white);
        progressView.setLoadingColorRes(R.color.colorPrimary);

        adsContainer = findViewById(R.id.mainadsgone);
        // INVISIBLE hides the container but keeps its space in the layout, unlike GONE.
        adsContainer.setVisibility(View.INVISIBLE);
        loadAppOpenAd();


        // The no-argument Handler posts to the looper of the thread running onCreate, which is the
        // main thread. The ad must be stored within 6000 ms to be used. For example, an ad loaded
        // at 2 s is shown at 6 s, but an ad loaded at 8 s arrives after the runnable has already
        // opened StartActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Without a connection a toast tells so, and StartActivity opens without ads.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {
                    // adLoaded is static, so a true value left from an earlier instance also skips
                    // the ad and goes straight to StartActivity.
                    if (!adLoaded && isAppOpenAdLoaded()) {
                        final SplashActivity mContext = SplashActivity.this;
                        if (!adLoaded && mContext.isAppOpenAdLoaded()) {
                            final SplashAdListener contentCallback = new SplashAdListener(mContext);
                            mContext.appOpenAd.setFullScreenContentCallback(contentCallback);
                            mContext.appOpenAd.show(mContext.activity);
                        } else {
                            mContext.loadAppOpenAd();
                        }
                    } else {
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        // The "Default" interstitial is cached and then shown right after
                        // StartActivity is started, before this screen finishes.
                        Chartboost.cacheInterstitial("Default");
                        Chartboost.showInterstitial("Default");
                        finish();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "no network available", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    finish();

                }
            }

        }, 6000);
    }

    /**
     * Any non-null appOpenAd counts as loaded, and nothing in this class clears the field after
     * the ad is shown.
     */
    public boolean isAppOpenAdLoaded() {
        return (appOpenAd != null);
    }
}
