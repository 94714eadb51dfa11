/*
 * Loads and shows an app-open full-screen ad when the app as a whole comes to the foreground. The
 * constructor hooks the instance into both the application's activity callbacks, which keep
 * currentActivity pointing at the latest started or resumed screen, and the process lifecycle,
 * whose ON_START calls onStart. onStart shows the ad already held in appOpenAd on currentActivity.
 * If none is held or one is already showing, it calls loadAd instead, which fetches the ad unit id
 * from Firebase and then requests the ad, so an ad loaded on one start is shown on a later one.
 */
package com.pelmetia.lovephotoeditor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.editor.AppOpenAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.AppCheck;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {


    /**
     * Set from the Firebase snapshot on each loadAd call, and empty when the node does not exist.
     */
    public String adUnitId;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final AppCheck application;
    /**
     * Set only by the load callback. While it is non-null, loadAd returns at once and onStart
     * shows this same ad; this class never sets it back to null.
     */
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;

    /**
     * Static, so every instance shares it; this class only reads it.
     */
    public static boolean isShowingAd;

    /** Constructor. */
    public AppOpenManager(AppCheck application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // The process lifecycle fires ON_START once when the whole app comes to the foreground,
        // not on every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        if (appOpenAd != null) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        // The ad unit id is read once from Firebase on each call.
        new Firebase(adsimp.appOpenPath).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                adUnitId = dataSnapshot.exists() ? dataSnapshot.getValue(String.class) : "";
                // An empty or missing id skips the load and leaves appOpenAd null.
                if (!adUnitId.isEmpty()) {
                    AppOpenAd.load(
                            application, adUnitId, request,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });



    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenAdListener(this));
            // currentActivity is the last started or resumed activity, and is null after any
            // activity has been destroyed.
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even if it was not the current one.
        currentActivity = null;
    }


}
