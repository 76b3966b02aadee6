package com.zaltatro.pulu.video.fullscreen.state;

import android.app.Activity;

/**
 * How the activity window looked before the video page took it over for fullscreen: the requested
 * orientation and the decor view's system UI visibility. Taken once on entering fullscreen and put
 * back on leaving it.
 */
public final class WindowSnapshot {

    private final int requestedOrientation;
    private final int systemUiVisibility;

    public WindowSnapshot(int requestedOrientation, int systemUiVisibility) {
        this.requestedOrientation = requestedOrientation;
        this.systemUiVisibility = systemUiVisibility;
    }

    /** Reads the window state of the given activity, which must have a window. */
    public static WindowSnapshot capture(Activity activity) {
        return new WindowSnapshot(activity.getRequestedOrientation(),
                activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    public int getRequestedOrientation() {
        return requestedOrientation;
    }

    public int getSystemUiVisibility() {
        return systemUiVisibility;
    }

    /** Puts the saved system UI visibility and orientation back on the activity. */
    public void restore(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        activity.setRequestedOrientation(requestedOrientation);
    }
}
