/*
 * A view click handler that only finishes the activity given at construction, with no confirmation
 * and nothing else done.
 */
package app.editor;

import android.app.Activity;
import android.view.View;

/** Closes the screen. */
public class CloseClickListener implements View.OnClickListener {
    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
