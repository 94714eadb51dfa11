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
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays: pointer 0's screen position plus the on-screen spacing to it
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getRawX() + (event.getX(stay) - event.getX(0)) * view.getScaleX();
                lastY = event.getRawY() + (event.getY(stay) - event.getY(0)) * view.getScaleY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        float scale = startScale * distance(view, event) / startDistance;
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

    /** The spacing of the first two fingers on the screen: the view's own coordinates are divided by its scale. */
    private static float distance(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
