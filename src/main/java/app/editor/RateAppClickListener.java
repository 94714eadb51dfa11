package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

/** Submitting the rating opens the app's store page and closes the screen, and its dialog with it. */
public class RateAppClickListener implements View.OnClickListener {
    public final Activity activity;
    public final RatingBar ratingBar;

    public RateAppClickListener(Activity activity, RatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        activity.finish();
    }
}
