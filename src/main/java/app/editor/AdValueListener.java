package app.editor;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.function.Consumer;

/**
 * Reads an ad unit id from the Firebase database and loads an ad with it; an empty id loads nothing.
 */
public abstract class AdValueListener implements ValueEventListener {
    public final Context context;

    protected AdValueListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String adUnitId = snapshot.getValue(String.class);
        if (!TextUtils.isEmpty(adUnitId)) {
            load(adUnitId);
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }

    public abstract void load(String adUnitId);

    /** Listens at ref until the screen that made this listener is destroyed. */
    public void listen(Firebase ref) {
        ref.addValueEventListener(this);
        ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) ref.removeEventListener(this);
        });
    }

    /** Loads an interstitial of that id and hands it to the screen once loaded. */
    public void loadInterstitial(String adUnitId, Consumer<InterstitialAd> loaded) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded.accept(ad);
            }
        });
    }

    /** Puts a banner of that id into the container, in place of an earlier one. */
    public AdView loadBanner(ViewGroup container, String adUnitId) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
