package com.zaltatro.android.app;

/**
 * Marks the app's activities whose key events the page framework dispatches to its pages; no member
 * of its own is called.
 */
public interface KeyIndexer {
}
