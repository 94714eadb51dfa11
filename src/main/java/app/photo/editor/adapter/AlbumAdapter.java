/*
 * Shows each saved image from its file path in an item_album row whose root is the ImageView
 * itself. Decoding happens on the main thread at every bind, at reduced size and without caching.
 */
package app.photo.editor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmetia.lovephotoeditor.R;

import java.util.List;

/** The saved images, in the order of the list of their paths. */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public final Context context;
    /**
     * File paths, kept by reference and read at each bind and count, so changes need a notify call
     * to show.
     */
    public final List<String> paths;

    public AlbumAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, a sixteenth of the pixels: a 4000 by 3000 photo
        // becomes 1000 by 750.
        options.inSampleSize = 4;
        // decodeFile returns null for a missing or undecodable file, which leaves that item blank.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            // The cast needs item_album's root to be an ImageView; any other root throws
            // ClassCastException when the first row is created.
            image = (ImageView) itemView;
        }
    }
}
