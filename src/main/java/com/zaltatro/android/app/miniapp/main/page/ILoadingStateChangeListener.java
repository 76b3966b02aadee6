/*
 * Callback told each time a loading state switches on or off.
 */
package com.zaltatro.android.app.miniapp.main.page;

public interface ILoadingStateChangeListener {
    void onLoadingStateChanged(boolean loading);
}
