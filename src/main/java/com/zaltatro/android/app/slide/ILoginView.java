package com.zaltatro.android.app.slide;

/**
 * The view side of a login presenter: told when a login starts and when it finishes (true on
 * success).
 */
public interface ILoginView {
    void onLoginStarted();

    void onLoginFinished(boolean success);
}
