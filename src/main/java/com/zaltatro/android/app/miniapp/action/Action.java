package com.zaltatro.android.app.miniapp.action;

/**
 * An action dispatched to the mini app's store (MiniAppStore); thunks produce and consume them.
 */
public interface Action {
}
