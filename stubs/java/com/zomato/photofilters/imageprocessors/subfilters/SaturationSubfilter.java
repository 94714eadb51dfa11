// Stand-in for com.zomato:androidphotofilters (native part not served here): mixes each pixel with its luminance.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {
    private final float level;

    /** level 0 gives grey, 1 leaves the image unchanged, above 1 boosts colour. */
    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return Filter.mapPixels(inputImage, p -> {
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            float lum = 0.299f * r + 0.587f * g + 0.114f * b;
            return Filter.argb(p, lum + (r - lum) * level, lum + (g - lum) * level, lum + (b - lum) * level);
        });
    }
}
