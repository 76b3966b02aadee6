/*
 * Callback that is given the new visibility state whenever it changes.
 */
package com.zaltatro.common.audiobook;

public interface VisibilityChangeCallback {
    void onVisibilityChanged(boolean visible);
}
