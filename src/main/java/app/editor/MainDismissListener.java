/*
 * A view click handler tied to one dialog at construction; a click only dismisses it and leaves
 * the activity open.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog it was given. */
public class MainDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public MainDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
