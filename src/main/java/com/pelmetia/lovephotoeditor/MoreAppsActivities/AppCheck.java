package com.pelmetia.lovephotoeditor.MoreAppsActivities;

import android.app.Application;

import com.firebase.client.Firebase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelmetia.lovephotoeditor.AppOpenManager;

/**
 * The application: readies the Firebase database client and remote config, and starts the app open ads.
 */
public class AppCheck extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Firebase.setAndroidContext(this);
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        appOpenManager = new AppOpenManager(this);
    }
}
