// Stand-in for com.zomato:androidphotofilters (native part not served here): a filter with its name and preview image.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter;

    public ThumbnailItem() {
        image = null;
        filter = new Filter();
    }
}
