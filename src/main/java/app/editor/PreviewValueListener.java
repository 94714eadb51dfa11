/*
 * On a non-empty id from the database, looks up the preview's banner container and keeps the
 * AdView that loadBanner put there, replacing any earlier banner.
 */
package app.editor;

import com.pelmetia.lovephotoeditor.ImagePreviewActivity;
import com.pelmetia.lovephotoeditor.R;

/** Puts the preview's banner into its banner container. */
public class PreviewValueListener extends AdValueListener {
    public final ImagePreviewActivity activity;

    public PreviewValueListener(ImagePreviewActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void load(String adUnitId) {
        activity.bannerContainer = activity.findViewById(R.id.banner_container);
        activity.adView = loadBanner(activity.bannerContainer, adUnitId);
    }
}
