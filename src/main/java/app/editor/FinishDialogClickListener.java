/*
 * A dialog button handler that finishes the activity; the dialog and the pressed button's index
 * are ignored, so any button it is set on closes the screen.
 */
package app.editor;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the activity from a dialog button. */
public class FinishDialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
