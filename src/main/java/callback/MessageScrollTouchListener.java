package callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the multi-line callback message box scroll inside the scrolling page: while the box itself
 * can scroll, its parents may not take the touch; lifting or cancelling gives it back.
 */
public final class MessageScrollTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
