/*
 * Stores a BottomTabView in a public final field as a BottomTabManager tab-change listener; no
 * callback body is declared here.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import com.zaltatro.common.base.manager.BottomTabManager;

public final class BottomTabViewListener implements BottomTabManager.OnFunTabChangeListener {
    public final BottomTabView tabView;

    public BottomTabViewListener(BottomTabView tabView) {
        this.tabView = tabView;
    }
}
