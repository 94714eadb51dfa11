/*
 * As an item touch listener, it sees each touch before the RecyclerView's children. The
 * GestureDetector yields true only on the up event of a single tap. The view under that touch is
 * then passed on with its adapter position.
 */
package app.editor.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports single taps on the items of a RecyclerView, with the tapped item's position. */
public class ItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

    public final ItemClickCallback callback;
    public final GestureDetector gestureDetector;

    public ItemClickListener(Context context, ItemClickCallback callback) {
        this.callback = callback;
        // Only onSingleTapUp returns true, so scrolls, flings and long presses make onTouchEvent
        // return false and report nothing.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION for a child whose adapter position
            // isn't known, such as one being animated out.
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so the list still scrolls and children still
        // receive the touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
