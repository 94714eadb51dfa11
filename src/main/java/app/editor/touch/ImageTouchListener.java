package app.editor.touch;

import android.view.MotionEvent;
import android.view.View;

/** One finger drags the view, two fingers pinch to scale it. */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        float scale = startScale * distance(event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
