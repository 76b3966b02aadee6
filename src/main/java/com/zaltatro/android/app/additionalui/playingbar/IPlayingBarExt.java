package com.zaltatro.android.app.additionalui.playingbar;

/**
 * What the main screen asks of its playing bar: play/loading state, visibility, size and padding,
 * where it sits above the bottom bar, and the bottom bar's alpha.
 */
public interface IPlayingBarExt {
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
}
