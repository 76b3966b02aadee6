package com.zaltatro.common.app.state;

/**
 * Whether the user sees the app: it comes to the front when its first activity starts and goes
 * behind when its last one stops.
 */
public class EyeballState {

    public interface Callback {
        /** isFirst: the first time this process comes to the front. */
        void onAppBringToFront(boolean isFirst);

        /** isFirst: the first time this process goes behind. */
        void onAppThrowToBehind(boolean isFirst);
    }
}
