package com.zaltatro.android.app;

/**
 * Marks a fragment that is one of the main screen's tab pages.
 */
public interface MainFragment {
}
