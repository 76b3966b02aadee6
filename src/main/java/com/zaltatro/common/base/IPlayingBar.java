/*
 * Contract for the playing bar: report whether it is shown, its location and size, and change its
 * visibility, layout, animation, floating mode and position.
 */
package com.zaltatro.common.base;

import androidx.annotation.IntRange;

public interface IPlayingBar {
    boolean isPlayingBarShown();

    void updateVisibility(boolean show, boolean floatingMode, boolean needDelay, boolean updateNow);
    void setBarHidden(boolean hide);
    void setBarLayout(boolean gravityBottom, boolean updateNow);
    void setBarAnimated(boolean gravityBottom, boolean updateNow);
    void setBarState(boolean barLocation, boolean animated, boolean allowAnimate);

    int[] getLocation();
    int[] getSize();
    void setFloatingMode(boolean floatingMode);
    /**
     * An IntRange starting at Integer.MIN_VALUE allows every int for the location and bottom
     * margin.
     */
    void setPlayerBarLocation(@IntRange(from = Integer.MIN_VALUE) int location, boolean animate,
                              @IntRange(from = Integer.MIN_VALUE) int bottomMargin);
}
