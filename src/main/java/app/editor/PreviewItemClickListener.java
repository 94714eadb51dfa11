/*
 * Receives positions from ItemClickListener and uses them as indexes into the editor's
 * patternPaths, so the list shown must be in that list's order.
 */
package app.editor;

import android.view.View;

import app.editor.adapter.PatternAdapter;
import app.editor.listener.ItemClickListener;

import com.pelmetia.lovephotoeditor.EditingActivity;

/** A tapped pattern becomes the editor's background. */
public class PreviewItemClickListener implements ItemClickListener.ItemClickCallback {
    public final EditingActivity activity;

    public PreviewItemClickListener(EditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // loadAsset returns null for an unreadable asset, which clears the background image.
        activity.bgImageView.setImageBitmap(PatternAdapter.loadAsset(activity, activity.patternPaths.get(position)));
    }
}
