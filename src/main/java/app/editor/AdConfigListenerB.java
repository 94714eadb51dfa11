/*
 * Called from onDataChange with a non-empty id; records it on the editor and keeps the new AdView
 * so the activity can reach the banner later.
 */
package app.editor;

import com.pelmetia.lovephotoeditor.EditingActivity;
import com.pelmetia.lovephotoeditor.R;

/** Puts the editor's banner into its banner container. */
public class AdConfigListenerB extends AdValueListener {
    public final EditingActivity activity;

    public AdConfigListenerB(EditingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void load(String adUnitId) {
        activity.adPlacement = adUnitId;
        // Looked up again on every load; loadBanner clears the container first, so a second id
        // replaces the first banner.
        activity.bannerContainer = activity.findViewById(R.id.banner_container);
        activity.adView = loadBanner(activity.bannerContainer, adUnitId);
    }
}
