package com.pelmetia.lovephotoeditor.MoreAppsActivities;

/**
 * Database URLs of the ad unit ids, one path each under one Firebase Realtime Database. The base is a
 * setting, the system property "firebase.url"; by default it names the local replacement on this machine.
 */
public class adsimp {
    public static final String base = System.getProperty("firebase.url", "http://localhost:9000");
    public static final String a = base + "/start_interstitial";
    public static final String b = base + "/splash_app_open";
    public static final String c = base + "/start_banner";
    public static final String d = base + "/creation_banner";
    public static final String interstitialAdPath = base + "/app_open";
    public static final String startAdPath = base + "/main_interstitial";
    public static final String firebaseUrl = base + "/editor_interstitial";
    public static final String firebaseUrlB = base + "/editor_banner";
    public static final String albumAdPath = base + "/preview_banner";
}
