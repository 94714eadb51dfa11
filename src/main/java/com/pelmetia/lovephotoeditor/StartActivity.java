/*
 * Home screen whose cards open MainActivity, a share chooser, this app's store listing and the
 * privacy policy. Two Firebase-driven listeners are attached at creation: one is given the native
 * ad container, and the other handles the interstitial. onCreate also reads a Remote Config
 * force-update flag. When the flag is set and the required version string differs from the app's
 * version name (with letters and hyphens stripped), it builds and shows a non-cancelable update
 * dialog. A back press opens ThanksActivity, shows an ad and finishes. The static helpers give
 * outside code the base back behaviour instead.
 */
package com.pelmetia.lovephotoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.editor.StartAdListener;
import app.editor.BannerAdListener;
import app.editor.StartActivityClickListener;
import app.editor.StartActionClickListener;
import app.editor.OpenUrlClickListener;
import app.photo.editor.update.UpdateChecker;

import com.chartboost.sdk.Chartboost;
import com.firebase.client.Firebase;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.PrivacyPolicy;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.ThanksActivity;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;

public class StartActivity extends AppCompatActivity implements UpdateChecker.UpdateListener {
    public static final int initialValue = 0;
    public TextView privacyPolicyView;
    public InterstitialAd interstitialAd;
    public String c_key_a;
    public String c_key_b;
    public Dialog updateDialog;
    public CardView startCard;
    public CardView shareCard;
    public CardView rateCard;
    public NativeAd nativeAdHolder;

    /**
     * ThanksActivity is started before this screen finishes. If interstitialAd is set, it is shown on
     * this activity; otherwise the two "Default" calls run instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(StartActivity.this, ThanksActivity.class));

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Chartboost.cacheInterstitial("Default");
            Chartboost.showInterstitial("Default");
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        FrameLayout fl_nat = (FrameLayout) findViewById(R.id.native_ad_container);
        // Neither Firebase listener is removed here, so later changes to those values reach them
        // again, until the screen is destroyed.
        new BannerAdListener(this, fl_nat).listen(new Firebase(adsimp.startBannerPath));
        new StartAdListener(this).listen(new Firebase(adsimp.startInterstitialPath));
        startCard = (CardView) findViewById(R.id.card_start);
        shareCard = (CardView) findViewById(R.id.card_share);
        rateCard = (CardView) findViewById(R.id.card_rate);
        privacyPolicyView = (TextView) findViewById(R.id.privacypolicy);

        startCard.setOnClickListener(new MainClickListener());
        shareCard.setOnClickListener(new ShareClickListener());
        rateCard.setOnClickListener(new RateClickListener());
        privacyPolicyView.setOnClickListener(new PrivacyClickListener());
        UpdateChecker updateChecker = new UpdateChecker(this, this);

        // read the "force_update_required" flag: activated values first, then defaults
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A key absent from both activated values and defaults reads as false, so no dialog is
        // built.
        boolean forceUpdate = remoteConfig.getBoolean("force_update_required");

        if (forceUpdate) {
            String requiredVersion = remoteConfig.getString("force_update_current_version");
            Context checkerContext = updateChecker.context;
            // If the package lookup throws, appVersion stays "", so any non-empty required version
            // counts as a mismatch.
            String appVersion = "";
            try {
                appVersion = checkerContext.getPackageManager().getPackageInfo(checkerContext.getPackageName(), 0).versionName;
                // Strips ASCII letters and hyphens before comparing; for example "2.1.0-beta"
                // becomes "2.1.0".
                appVersion = appVersion.replaceAll("[a-zA-Z]|-", "");
            } catch (PackageManager.NameNotFoundException e) {
                e.getMessage();
            }
            String url = remoteConfig.getString("force_update_store_url");
            // This is an exact string comparison, not an ordering. With a required "2.1.0", an app
            // at "2.1.0" gets no dialog, while both "2.0.9" and "2.2.0" get it.
            if (!TextUtils.equals(requiredVersion, appVersion)) {
                UpdateChecker.UpdateListener listener = updateChecker.listener;
                if (listener != null) {
                    // The cast needs the listener to be a StartActivity. Here both UpdateChecker
                    // arguments are this activity, so the dialog is stored on this same instance.
                    StartActivity activity = (StartActivity) listener;
                    activity.updateDialog = new Dialog(activity);
                    activity.updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.updateDialog.setContentView(R.layout.dialog_updaatecheck);
                    // Because it is non-cancelable, neither a back press nor a touch outside the
                    // dialog dismisses it.
                    activity.updateDialog.setCancelable(false);
                    activity.updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView iv_close = (ImageView) activity.updateDialog.findViewById(R.id.close);
                    iv_close.setOnClickListener(new StartActivityClickListener(activity));

                    TextView btn_yes = (TextView) activity.updateDialog.findViewById(R.id.txt_yes);
                    btn_yes.setOnClickListener(new StartActionClickListener(activity));

                    TextView btn_no = (TextView) activity.updateDialog.findViewById(R.id.txt_no);
                    // The store URL read from Remote Config is passed only to the txt_no button's
                    // listener.
                    btn_no.setOnClickListener(new OpenUrlClickListener(activity, url));
                    // Show dialog
                    activity.updateDialog.show();
                }
            }
        }
    }

    /**
     * Both static helpers call superOnBackPressed, which runs the base back handling rather than
     * this class's override, so ThanksActivity and the ads are skipped.
     */
    public static void performSuperBackPressed(StartActivity activity) {
        activity.superOnBackPressed();
    }

    public static void performDefaultBackPressed(StartActivity activity) {
        activity.superOnBackPressed();
    }

    public class RateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent rate = new Intent(Intent.ACTION_VIEW);
            rate.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rate);
        }

    }

    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Any exception while building or starting the chooser is caught and only printed.
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sAux = "Hey guys, look at this awesome app --> https://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                Intent shareIntent = Intent.createChooser(sendIntent, "Share");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public class MainClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        }

    }

    public class PrivacyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(StartActivity.this, PrivacyPolicy.class));
        }
    }

    /**
     * super.onBackPressed can only be invoked from inside the instance, so this private wrapper is
     * what the static helpers call.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
