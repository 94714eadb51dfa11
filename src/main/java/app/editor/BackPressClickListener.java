package app.editor;

import android.app.Activity;
import android.view.View;

/** A back button on the screen: does what the system back does. */
public class BackPressClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackPressClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
