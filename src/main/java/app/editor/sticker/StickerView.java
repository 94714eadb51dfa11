/*
 * Builds a square sticker in code: 150 dp across, with 24 dp handles. The border and image are
 * inset by half a handle, so the handles straddle their corners. Touches on the image move the
 * whole view by translation, and touches on the scale handle change its layout size. Both go
 * through drag, which keeps the last raw finger position in lastX and lastY. The delete handle
 * assumes the sticker has been added to a ViewGroup.
 */
package app.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelmetia.lovephotoeditor.R;

/**
 * A sticker on the photo with its border and three handles: dragging the sticker moves it, the scale
 * handle resizes it, the delete handle removes it and the flip handle mirrors it. Touching the sticker
 * shows the border and handles again after they were hidden.
 */
public class StickerView extends FrameLayout {
    public final ImageView imageView;
    public final View borderView;
    public final ImageView scaleView, deleteView, flipView;
    /**
     * Handle side in pixels; it also sets the inset and the minimum size of twice this on each
     * side.
     */
    private final int handleSize;
    /**
     * Last raw screen position seen by drag, shared by the image and the scale handle; each of
     * their gestures resets it on ACTION_DOWN.
     */
    private float lastX, lastY;

    public StickerView(Context context, Bitmap sticker) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // dp to px: at density 2.0, 24 dp gives 48 px and 150 dp gives 300 px.
        handleSize = Math.round(24 * density);
        int size = Math.round(150 * density);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));

        borderView = new View(context);
        GradientDrawable border = new GradientDrawable();
        // Stroke of one dp rounded to whole pixels, for example 2 px at density 1.5.
        border.setStroke(Math.round(density), Color.WHITE);
        borderView.setBackground(border);
        addView(borderView, inner());
        imageView = new ImageView(context);
        imageView.setImageBitmap(sticker);
        // Added after the border, so the image draws over it; the handles, added later, draw over
        // both.
        addView(imageView, inner());
        deleteView = handle("Delete", Color.RED, Gravity.TOP | Gravity.START);
        flipView = handle("Flip", Color.GREEN, Gravity.TOP | Gravity.END);
        scaleView = handle("Scale", Color.BLUE, Gravity.BOTTOM | Gravity.END);

        // Removes this whole sticker, image, border and handles together, from the ViewGroup
        // holding it.
        deleteView.setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
        // Negating scaleX mirrors only the image, not the border or handles; a second tap restores
        // it.
        flipView.setOnClickListener(v -> imageView.setScaleX(-imageView.getScaleX()));
        imageView.setOnTouchListener((v, event) -> drag(event, false));
        scaleView.setOnTouchListener((v, event) -> drag(event, true));
    }

    private LayoutParams inner() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half a handle in from each side: with 48 px handles the inset is 24 px, so each handle's
        // centre sits exactly on a border corner.
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        return params;
    }

    private ImageView handle(String name, int color, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(R.drawable.placeholder);
        handle.setColorFilter(color);
        handle.setContentDescription(name);
        // Gravity picks the corner: top start, top end and bottom end are used, and bottom start
        // stays empty.
        addView(handle, new LayoutParams(handleSize, handleSize, gravity));
        return handle;
    }

    /** Moves the sticker, or with the scale handle grows or shrinks it by the drag, and shows its controls. */
    private boolean drag(MotionEvent event, boolean resize) {
        // Each new touch on the image or the scale handle makes all four controls visible again,
        // whatever hid them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (View control : new View[]{borderView, scaleView, deleteView, flipView}) {
                control.setVisibility(VISIBLE);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are screen-based, so moving or resizing the view under the finger
            // doesn't distort the next delta.
            float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
            if (resize) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // The drag adds straight to the size: at 300 px, dragging 20 px right and 10 px
                // down gives 320 by 310. The floor of two handles, 96 px with 48 px handles, keeps
                // opposite handles from overlapping.
                params.width = Math.max(2 * handleSize, params.width + Math.round(dx));
                params.height = Math.max(2 * handleSize, params.height + Math.round(dy));
                // Setting the params again requests a new layout; changing the fields alone would
                // not.
                setLayoutParams(params);
            } else {
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
            }
        }
        // Updated on every event, DOWN included, so the first MOVE measures from where the finger
        // went down.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true consumes the gesture, so this view keeps receiving its MOVE and UP
        // events.
        return true;
    }
}
