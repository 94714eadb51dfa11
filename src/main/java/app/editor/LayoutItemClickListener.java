/*
 * Fed by ItemClickListener with the tapped item's position, which indexes the editor's
 * stickerPaths list; each tap adds another sticker rather than replacing one.
 */
package app.editor;

import android.view.View;

import app.editor.adapter.PatternAdapter;
import app.editor.listener.ItemClickListener;
import app.editor.sticker.StickerView;

import com.pelmetia.lovephotoeditor.EditingActivity;

/** A tapped sticker is added on top of the photo. */
public class LayoutItemClickListener implements ItemClickListener.ItemClickCallback {
    public final EditingActivity activity;

    public LayoutItemClickListener(EditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Runs before the add, so it acts only on stickers already in the container and not on the
        // new one.
        activity.hideStickerControls();
        activity.stickerContainer.addView(new StickerView(activity,
                PatternAdapter.loadAsset(activity, activity.stickerPaths.get(position))));
    }
}
