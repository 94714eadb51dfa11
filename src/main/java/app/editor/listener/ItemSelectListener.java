package app.editor.listener;

import com.zomato.photofilters.imageprocessors.Filter;

/** Told which effect was picked. */
public interface ItemSelectListener {
    void onItemSelected(Filter filter);
}
