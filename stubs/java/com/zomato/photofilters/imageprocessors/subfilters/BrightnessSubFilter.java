// Stand-in for com.zomato:androidphotofilters (native part not served here): adds a brightness offset to r, g, b.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return Filter.mapPixels(inputImage, p -> Filter.argb(p,
                ((p >> 16) & 0xFF) + brightness, ((p >> 8) & 0xFF) + brightness, (p & 0xFF) + brightness));
    }
}
