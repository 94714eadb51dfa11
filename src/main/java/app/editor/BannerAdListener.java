/*
 * Unlike the other banner listeners, it keeps neither a container lookup nor the resulting AdView:
 * the container comes from the constructor and the returned banner is dropped.
 */
package app.editor;

import android.widget.FrameLayout;

import com.pelmetia.lovephotoeditor.StartActivity;

/** Puts the start screen's banner into its ad container. */
public class BannerAdListener extends AdValueListener {
    public final FrameLayout container;

    public BannerAdListener(StartActivity activity, FrameLayout container) {
        super(activity);
        this.container = container;
    }

    @Override
    public void load(String adUnitId) {
        loadBanner(container, adUnitId);
    }
}
