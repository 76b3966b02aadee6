/*
 * Callback pair that AppStateManager listeners implement for background and foreground
 * transitions.
 */
package com.norratra.ad.storage2;

public interface AppStateListener {
    // 切换后台
    void onBackGround();

    // 切换前台
    void onForeGround();
}
