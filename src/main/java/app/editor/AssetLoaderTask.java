package app.editor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.pelmetia.lovephotoeditor.EditingActivity;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a thumbnail of the photo for each effect, off the main thread, then hands them to the effects list
 * on the main thread (through the given handler, or the main looper's when none is given).
 */
public class AssetLoaderTask implements Runnable {
    public static final int THUMBNAIL_SIZE = 120;
    public final EditingActivity activity;
    public final Handler handler;

    public AssetLoaderTask(EditingActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        Bitmap thumbnail = Bitmap.createScaledBitmap(activity.sourceBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, true);
        List<ThumbnailItem> items = new ArrayList<>();
        for (Filter filter : FilterPack.getFilterPack(activity)) {
            ThumbnailItem item = new ThumbnailItem();
            item.filter = filter;
            item.filterName = filter.getName();
            item.image = filter.processFilter(thumbnail.copy(Bitmap.Config.ARGB_8888, true));
            items.add(item);
        }
        handler.post(() -> {
            activity.effectItems.addAll(items);
            activity.effectAdapter.notifyDataSetChanged();
        });
    }
}
