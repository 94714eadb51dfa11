/*
 * Lists images named by asset paths and decodes each one with loadAsset at every bind. loadAsset
 * is static, so the pattern and sticker click handlers decode the same path again when an item is
 * chosen. StickerAdapter reuses all of this unchanged.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmetia.lovephotoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** The images at the given asset paths, one item each. */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.Holder> {
    public final Context context;
    public final List<String> paths;

    public PatternAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /** Decodes an image from the app's assets; null when it can't be read. */
    public static Bitmap loadAsset(Context context, String path) {
        // try-with-resources closes the stream whether decoding returns or open and read throw
        // IOException.
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream itself returns null when the bytes aren't a decodable image, so callers
            // get null for both kinds of failure.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Decodes on the main thread at every bind with no cache, so scrolling back reads the
        // asset again; a null result shows an empty item.
        holder.image.setImageBitmap(loadAsset(context, paths.get(position)));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
