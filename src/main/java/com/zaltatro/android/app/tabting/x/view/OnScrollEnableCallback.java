/*
 * Reports whether scrolling is currently allowed.
 */
package com.zaltatro.android.app.tabting.x.view;

public interface OnScrollEnableCallback {
    boolean isScrollEnabled();
}
