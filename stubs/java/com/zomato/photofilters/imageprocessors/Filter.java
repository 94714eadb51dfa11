// Stand-in for com.zomato:androidphotofilters (native part not served here): a named chain of sub filters, in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();
    private final String name;

    public Filter() {
        this("");
    }

    public Filter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Applies the sub filters in order to the (mutable ARGB_8888) bitmap, in place, and returns it. */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap image = inputImage;
        for (SubFilter subFilter : subFilters) {
            image = subFilter.process(image);
        }
        return image;
    }

    /** Shared pixel loop for the sub filters: replaces each ARGB pixel of the bitmap by op(pixel), in place. */
    public static Bitmap mapPixels(Bitmap image, IntUnaryOperator op) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = op.applyAsInt(pixels[i]);
        }
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        return image;
    }

    /** Packs the alpha of {@code pixel} with the given channels, each rounded and clamped to 0..255. */
    public static int argb(int pixel, float r, float g, float b) {
        return (pixel & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
