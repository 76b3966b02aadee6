package com.zaltatro.android.app.player.utils;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;

/**
 * State of the player page in the page stack of the screen on top.
 */
public class PlayerPageUtils {

    /** True while the player page is the page shown. */
    public static boolean isPlayerShowing() {
        ViewPagerFrameworkDelegate delegate = TopFragmentProvider.getCurrentDelegate();
        return delegate != null && delegate.isPlayerFragmentActive();
    }

    /** True while the player page is sliding in or out. */
    public static boolean isPlayerAnimating() {
        ViewPagerFrameworkDelegate delegate = TopFragmentProvider.getCurrentDelegate();
        return delegate != null && delegate.isPlayerScrolling();
    }
}
