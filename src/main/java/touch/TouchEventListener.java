package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that hands every touch on to onTouchAction with the event's masked action as
 * the touch type. It consumes the gesture, so the view also receives the ACTION_UP that ends it.
 */
public abstract class TouchEventListener implements View.OnTouchListener {

    public abstract void onTouchAction(View view, MotionEvent motionEvent, int touchType);

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        onTouchAction(view, motionEvent, motionEvent.getActionMasked());
        return true;
    }
}
