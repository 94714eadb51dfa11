package com.pelmetia.lovephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import b.b.c.i;

import c.c.a.r;
import c.c.a.t;
import c.d.b.b.a.f_2;
import c.d.b.b.a.m;
import c.d.b.b.a.x.b_2;
import c.d.b.b.f.a.dr;
import c.d.b.b.f.a.hv;
import c.d.b.b.f.a.l50;
import c.d.b.b.f.a.lf0;
import c.d.b.b.f.a.p50;
import c.d.b.b.f.a.rt;
import c.d.b.b.f.a.st;
import c.d.b.b.f.a.tt;
import c.d.b.b.f.a.ut;
import c.d.b.b.f.a.yu;

import app.editor.SplashAdListener;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.iammert.tileprogressview.TiledProgressView;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;

/**
 * Splash screen. It initialises the ad SDKs and requests an interstitial whose unit id is read
 * from Firebase. After 6 seconds it either shows that ad or opens StartActivity.
 */
public class SplashActivity extends i {
    /**
     * Static flag, only read in this class. When true, the delayed task skips the ad and goes
     * straight to StartActivity.
     */
    public static boolean adLoaded;
    public TiledProgressView progressView;
    public RelativeLayout adsContainer;
    public String adId;
    public c.d.b.b.a.u.a_2.a_3 interstitialCallback;
    public c.d.b.b.a.u.a_2 interstitialAd = null;
    public Activity activity = this;
    public c.c.a.e_2 gdprListener = new c.c.a.e_2() {
        public void a() {
            SplashActivity mContext = SplashActivity.this;
            c.c.a.j.a.d_2 consent = null;
            try {
                consent = (c.c.a.j.a.c_2) t.a(mContext).a("gdpr");
            } catch (Exception ignored) {
            }
            if (consent != null) {
                String cs = consent.b;
                if (!"1".equals(cs)) {
                    "0".equals(cs);
                }
            }

        }
    };

    /**
     * Does nothing if an ad is already held. Only the success callback b stores the ad. The
     * failure callback a leaves interstitialAd null, so the splash later moves on without an ad.
     */
    public void loadInterstitial() {
        if (isInterstitialLoaded())
            return;
        interstitialCallback = new c.d.b.b.a.u.a_2.a_3() {
            @Override
            public void a(m loadAdError) {
            }

            @Override
            public void b(Object ad1) {
                interstitialAd = (c.d.b.b.a.u.a_2) ad1;
            }


        };
        f_2.a_2 adRequestBuilder = new f_2.a_2();
        final f_2 adRequest1 = new f_2(adRequestBuilder);

        // The listener is never removed, so each change of the value at adsimp.b triggers another
        // load attempt. An empty id skips loading.
        new Firebase(adsimp.b).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                adId = snapshot.getValue(String.class);

                if (!adId.isEmpty()) {

                    c.d.b.b.a.u.a_2.a(getApplicationContext(), adId, adRequest1, 1, interstitialCallback);
                }
                adId.toString();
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
        r gdprTask = new r(8);
        gdprTask.l = gdprListener;
        t.e(gdprTask);
        Context applicationContext = getApplicationContext();
        r sdkTask = new r(0);
        sdkTask.m = applicationContext;
        sdkTask.n = "YOUR_APP_ID";
        sdkTask.o = "YOUR_APP_SECRET";
        t.e(sdkTask);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");//for facebook test ads
        c.d.b.b.a.x.c_2 initListener = new c.d.b.b.a.x.c_2() {
            @Override
            public void a(b_2 status) {
            }
        };
        // one-time initialization; later calls only register the listener
        ut initializer = ut.a();
        synchronized (initializer.c_4) {
            if (initializer.e) {
                ut.a().b.add(initListener);
            } else if (initializer.f) {
                initializer.c();
            } else {
                initializer.e = true;
                ut.a().b.add(initListener);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (l50.a == null) {
                        l50.a = new l50();
                    }
                    l50.a.a(this, null);
                    initializer.d(this);
                    initializer.d.q2(new tt(initializer));
                    initializer.d.A3(new p50());
                    initializer.d.b();
                    initializer.d.d2(null, new c.d.b.b.d.b_2<>(null));
                    hv.a(this);
                    yu<Boolean> flag = hv.j3;
                    if (!dr.a.d.a(flag).booleanValue() && !initializer.b().endsWith("0")) {
                        initializer.h = new st(initializer);
                        lf0.a.post(new rt(initializer, initListener));
                    }
                } catch (RemoteException ignored) {
                }
            }
        }
        progressView = (TiledProgressView) findViewById(R.id.titile);
        progressView.setProgress(100);
        progressView.setColorRes(R.color.white);
        progressView.setLoadingColorRes(R.color.colorPrimary);

        adsContainer = findViewById(R.id.mainadsgone);
        // INVISIBLE hides the container but keeps its space in the layout.
        adsContainer.setVisibility(View.INVISIBLE);
        loadInterstitial();


        // Fires after a fixed 6000 ms whether or not the ad request has finished. An ad that
        // arrives later is not shown by this task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Without a connection only a toast is shown. Nothing in this class navigates
                // onward afterwards, so the splash stays on screen.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {
                    if (!adLoaded && isInterstitialLoaded()) {
                        final SplashActivity mContext = SplashActivity.this;
                        if (!adLoaded && mContext.isInterstitialLoaded()) {
                            final SplashAdListener interstitialCallback = new SplashAdListener(mContext);
                            // The listener is attached before the ad is shown. This branch does
                            // not start StartActivity itself; what happens after the ad is left to
                            // SplashAdListener.
                            mContext.interstitialAd.b(interstitialCallback);
                            mContext.interstitialAd.c(mContext.activity);
                        } else {
                            mContext.loadInterstitial();
                        }
                    } else {
                        // Reached when adLoaded is set or no interstitial has been stored yet.
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        b.x.a_2.o("Default");
                        b.x.a_2.e0("Default");
                        finish();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "no network available", Toast.LENGTH_SHORT).show();

                }
            }

        }, 6000);
    }

    /**
     * True once the load callback has stored an ad. This class never sets it back to null.
     */
    public boolean isInterstitialLoaded() {
        return (interstitialAd != null);
    }
}
