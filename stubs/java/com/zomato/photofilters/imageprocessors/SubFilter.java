// Stand-in for com.zomato:androidphotofilters (native part not served here): one step of a filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
