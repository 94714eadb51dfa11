/*
 * Shows ThumbnailItems, one item_effect row each, reading the list it was given at every bind and
 * count; items added to that list appear once the adapter is notified. A tap hands that item's
 * Filter to the ItemSelectListener passed in at construction.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.ItemSelectListener;

import com.pelmetia.lovephotoeditor.R;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/** The effects, each a thumbnail of the photo with its name; a tap picks that effect. */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    public final Context context;
    /**
     * Kept by reference and never copied, so whoever fills it must call notifyDataSetChanged for
     * the rows to update.
     */
    public final List<ThumbnailItem> items;
    public final ItemSelectListener listener;

    public EffectAdapter(Context context, List<ThumbnailItem> items, ItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView itself attaches the row to parent.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ThumbnailItem item = items.get(position);
        holder.image.setImageBitmap(item.image);
        holder.name.setText(item.filterName);
        // The lambda captures the item rather than the position, and a recycled holder gets a new
        // listener on each bind, so a tap reports the filter that row now shows.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(item.filter));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding does no view search.
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
