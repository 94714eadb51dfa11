// Stand-in for com.zomato:androidphotofilters (native part not served here): adds depth*red/green/blue to the channels.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.red = depth * red;
        this.green = depth * green;
        this.blue = depth * blue;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return Filter.mapPixels(inputImage, p -> Filter.argb(p,
                ((p >> 16) & 0xFF) + red, ((p >> 8) & 0xFF) + green, (p & 0xFF) + blue));
    }
}
