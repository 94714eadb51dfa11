/*
 * Confirms a delete from the preview's dialog. The file at the activity's imagePath is removed
 * from disk, and the creations screen's static updateSelection gets the same path. Then the dialog
 * is dismissed and the preview activity finishes.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

import com.pelmetia.lovephotoeditor.ImagePreviewActivity;
import com.pelmetia.lovephotoeditor.MyCreationActivity;

import java.io.File;

/** Deletes the previewed image, takes it out of the creations list and closes the preview. */
public class DeleteImageClickListener implements View.OnClickListener {
    public final ImagePreviewActivity activity;
    public final Dialog dialog;

    public DeleteImageClickListener(ImagePreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new File(activity.imagePath).delete();
        MyCreationActivity.updateSelection(activity.imagePath, true);
        dialog.dismiss();
        activity.finish();
    }
}
