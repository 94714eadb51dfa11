/*
 * Same banner steps as the editor's banner listener, but the id is not stored: on a non-empty id,
 * the container is looked up and the new AdView is kept on the activity.
 */
package app.editor;

import com.pelmetia.lovephotoeditor.MyCreationActivity;
import com.pelmetia.lovephotoeditor.R;

/** Puts the creations screen's banner into its banner container. */
public class MyCreationAdListener extends AdValueListener {
    public final MyCreationActivity activity;

    public MyCreationAdListener(MyCreationActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void load(String adUnitId) {
        activity.bannerContainer = activity.findViewById(R.id.banner_container);
        activity.adView = loadBanner(activity.bannerContainer, adUnitId);
    }
}
