// Stand-in for com.iammert:tileprogressview (not served here): a row of square tiles filled up to the progress.
package com.iammert.tileprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws as many square tiles as the height fits across the width and fills round(count × progress
 * / 100) of them in the loading color: width 400, height 100 and progress 60 give 4 tiles, 2
 * filled.
 */
public class TiledProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int baseColor = Color.LTGRAY;
    private int loadingColor = Color.DKGRAY;
    private float progress;

    public TiledProgressView(Context context) {
        this(context, null);
    }

    public TiledProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Progress from 0 to 100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setColorRes(int colorResId) {
        baseColor = getContext().getColor(colorResId);
        invalidate();
    }

    public void setLoadingColorRes(int colorResId) {
        loadingColor = getContext().getColor(colorResId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int count = Math.max(1, width / height);
        float cell = width / (float) count;
        float side = Math.min(cell, height);
        float gap = side / 8f;
        float top = (height - side) / 2f;
        int filled = Math.round(count * progress / 100f);
        for (int i = 0; i < count; i++) {
            paint.setColor(i < filled ? loadingColor : baseColor);
            float left = i * cell + (cell - side) / 2f;
            canvas.drawRect(left + gap / 2f, top + gap / 2f, left + side - gap / 2f, top + side - gap / 2f, paint);
        }
    }
}
