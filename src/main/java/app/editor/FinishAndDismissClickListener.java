/*
 * A view click handler for a button in a dialog: it dismisses that dialog first, then finishes the
 * activity given with it, so nothing stays showing over the closing screen.
 */
package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog and closes the activity. */
public class FinishAndDismissClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public FinishAndDismissClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
