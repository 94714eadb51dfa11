package app.editor.adapter;

import android.content.Context;

import java.util.List;

/** The sticker images at the given asset paths, one item each. */
public class StickerAdapter extends PatternAdapter {
    public StickerAdapter(Context context, List<String> paths) {
        super(context, paths);
    }
}
