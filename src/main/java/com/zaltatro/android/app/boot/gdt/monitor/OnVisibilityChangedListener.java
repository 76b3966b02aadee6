package com.zaltatro.android.app.boot.gdt.monitor;

import android.view.View;

/**
 * Told each time the visibility of a monitored view (or of one of its ancestors) changes.
 */
public interface OnVisibilityChangedListener {
    void onVisibilityChanged(View changedView, int visibility);
}
