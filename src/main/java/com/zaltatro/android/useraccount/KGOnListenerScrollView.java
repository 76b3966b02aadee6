/*
 * A ScrollView that passes the scroll Y to a listener on every touch event and keeps passing it
 * after the finger lifts. On lift, a message is posted 25 ms later; the handler reports the
 * position and reposts while it is still changing.
 */
package com.zaltatro.android.useraccount;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

public class KGOnListenerScrollView extends ScrollView {

    private OnScrollListener scrollListener;
    private int lastScrollY;
    // Keeps polling every 25 ms until the scroll position stops changing
    private Handler scrollHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            int currentY = getScrollY();
            // Example: lift at y=100, next tick y=180, so it stores 180, reposts and reports 180.
            // The following tick sees 180 again, reports it once more and stops.
            if (lastScrollY != currentY) {
                lastScrollY = currentY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 25L);
            }
            if (scrollListener != null)
                scrollListener.onScroll(currentY);
        }
    };

    public KGOnListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KGOnListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes any pending poll so the handler makes no further onScroll calls.
     */
    public void cancelScrollCheck() {
        if (this.scrollHandler != null)
            this.scrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollListener != null) {
            lastScrollY = getScrollY();
            this.scrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            // 1 is MotionEvent.ACTION_UP. Polling starts only on lift, since while dragging each
            // touch event already reports the position above.
            case 1:
                this.scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(), 25L);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static interface OnScrollListener {
        public abstract void onScroll(int scrollY);
    }
}
