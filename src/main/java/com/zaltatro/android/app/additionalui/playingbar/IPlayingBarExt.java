package com.zaltatro.android.app.additionalui.playingbar;

/**
 * What the main screen asks of its playing bar: play/loading state, visibility, size and padding,
 * where it sits above the bottom bar, and the bottom bar's alpha.
 */
public interface IPlayingBarExt extends com.zaltatro.common.base.IPlayingBar {
    void setPlaying(boolean z, boolean z2, boolean z3, boolean z4);

    boolean isVisible();

    void updateBarState(boolean z, boolean z2);

    int[] getBarSize();

    int[] getPadding();

    void setPlayBar(boolean playing, boolean hideBar, boolean animated);

    void setLoading(boolean isHandle, boolean animated);

    void setVisible(boolean z);

    void setPlayerBarLocation(int offset, boolean animated, int duration);

    void setBottomBarAlpha(boolean visible);

    // The framework's IPlayingBar names for the same calls (SongPage and ViewPagerFrameworkDelegate hold the bar by them).
    @Override
    default boolean isPlayingBarShown() {
        return isVisible();
    }

    @Override
    default void updateVisibility(boolean show, boolean floatingMode, boolean needDelay, boolean updateNow) {
        setPlaying(show, floatingMode, needDelay, updateNow);
    }

    /** Hidden while the page stack is being dragged: the bottom bar's skin/alpha handling. */
    @Override
    default void setBarHidden(boolean hide) {
        setBottomBarAlpha(hide);
    }

    @Override
    default void setBarLayout(boolean gravityBottom, boolean updateNow) {
        updateBarState(gravityBottom, updateNow);
    }

    /** The animated form: setLoading shows/hides with animation. */
    @Override
    default void setBarAnimated(boolean gravityBottom, boolean updateNow) {
        setLoading(gravityBottom, updateNow);
    }

    @Override
    default void setBarState(boolean barLocation, boolean animated, boolean allowAnimate) {
        setPlayBar(barLocation, animated, allowAnimate);
    }

    /** getBarSize answers the bar's location on screen. */
    @Override
    default int[] getLocation() {
        return getBarSize();
    }

    @Override
    default int[] getSize() {
        return getPadding();
    }

    /** The legacy "play icon shown" switch: shows or hides the bar. */
    @Override
    default void setFloatingMode(boolean floatingMode) {
        setVisible(floatingMode);
    }
}
