// Stand-in for com.zomato:androidphotofilters (native part not served here): scales r, g, b around 128.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return Filter.mapPixels(inputImage, p -> Filter.argb(p,
                (((p >> 16) & 0xFF) - 128) * contrast + 128,
                (((p >> 8) & 0xFF) - 128) * contrast + 128,
                ((p & 0xFF) - 128) * contrast + 128));
    }
}
