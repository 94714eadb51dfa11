// Stand-in for com.zomato:androidphotofilters (native part not served here): a small fixed set of named filters.
package com.zomato.photofilters;

import android.content.Context;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Returns five fixed filters built only from brightness, contrast, saturation and colour-overlay
 * subfilters, instead of the library's larger pack.
 */
public class FilterPack {
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        Filter bright = new Filter("Bright");
        bright.addSubFilter(new BrightnessSubFilter(40));
        filters.add(bright);

        Filter contrast = new Filter("Contrast");
        contrast.addSubFilter(new ContrastSubFilter(1.5f));
        contrast.addSubFilter(new BrightnessSubFilter(-10));
        filters.add(contrast);

        Filter mono = new Filter("Mono");
        mono.addSubFilter(new SaturationSubfilter(0f));
        filters.add(mono);

        Filter warm = new Filter("Warm");
        warm.addSubFilter(new ColorOverlaySubFilter(40, 0.8f, 0.4f, 0f));
        filters.add(warm);

        Filter cool = new Filter("Cool");
        cool.addSubFilter(new ColorOverlaySubFilter(40, 0f, 0.3f, 0.8f));
        filters.add(cool);

        return filters;
    }
}
