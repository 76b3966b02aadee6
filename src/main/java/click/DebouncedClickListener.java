/*
 * Passes a click on to the wrapped listener only when at least intervalMillis (500 by default) has
 * passed since the last click that was let through.
 */
package click;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    private long intervalMillis;
    private long lastClickTime;

    public DebouncedClickListener(final View.OnClickListener delegate) {
        this(delegate, 500L);
    }

    public DebouncedClickListener(final View.OnClickListener delegate, long intervalMillis) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. With 500 ms, clicks at 1000, 1300
        // and 1500 deliver the first and the third, because 1300 is only 300 ms after 1000. The
        // time is recorded even when delegate is null.
        if (now - lastClickTime >= intervalMillis) {
            if (delegate != null) {
                delegate.onClick(v);
            }

            lastClickTime = now;
        }
    }
}
