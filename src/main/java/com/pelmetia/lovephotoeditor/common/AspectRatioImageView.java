/*
 * Makes an image view's height follow its measured width while a height-over-width ratio is
 * switched on. Either setter requests a new layout, so a change shows on the next measure pass.
 */
package com.pelmetia.lovephotoeditor.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width times the aspect ratio (height over width) while the ratio
 * is enabled.
 */
public class AspectRatioImageView extends AppCompatImageView {
    private float aspectRatio = 1f;
    /**
     * Off by default, so the view measures like a plain image view until this is enabled.
     */
    private boolean aspectRatioEnabled;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            int width = getMeasuredWidth();
            // The width comes from the normal measure above; for example, width 300 with ratio
            // 0.75 gives height 225, rounded to the nearest pixel.
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }
}
