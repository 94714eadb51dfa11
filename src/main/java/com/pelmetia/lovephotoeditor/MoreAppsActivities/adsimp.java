package com.pelmetia.lovephotoeditor.MoreAppsActivities;

/**
 * Database URLs of the ad unit ids, one path each under one Firebase Realtime Database. The base is a
 * setting, the system property "firebase.url"; by default it names the local replacement on this machine.
 */
public class adsimp {
    public static final String base = System.getProperty("firebase.url", "http://localhost:9000");
    public static final String startInterstitialPath = base + "/start_interstitial";
    public static final String splashAppOpenPath = base + "/splash_app_open";
    public static final String startBannerPath = base + "/start_banner";
    public static final String creationBannerPath = base + "/creation_banner";
    public static final String appOpenPath = base + "/app_open";
    public static final String mainInterstitialPath = base + "/main_interstitial";
    public static final String editorInterstitialPath = base + "/editor_interstitial";
    public static final String editorBannerPath = base + "/editor_banner";
    public static final String previewBannerPath = base + "/preview_banner";
}
