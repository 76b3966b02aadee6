/*
 * Static helpers that work out and cache pixel heights for the playing bar, bottom bar, margin and
 * gaps, and hold shared playing bar state. Most getters compute on first use and store the result
 * in a static field. Any stored value of zero or less counts as not yet computed and is worked out
 * again on the next call. The playing bar is held through a weak reference set by setPlayingBar.
 * Its location and size queries return zero-filled arrays when no bar is registered or the bar has
 * been collected.
 */
package com.zaltatro.common.utils;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.IPlayingBar;
import com.zaltatro.common.widget.base.NavigationBarCompat;

import app.context2.AppState;

import java.lang.ref.WeakReference;

/**
 * 播放条相关工具类
 */
public class SongPage {


    public static int getHornMaxHeight() {
        if (cachedHornMaxHeight <= 0) { // 广播喇叭最大高度
            cachedHornMaxHeight = AppState.getContext().getResources().getDimensionPixelOffset(R.dimen.kg_playing_bar_online_horn_max_height);
        }
        return cachedHornMaxHeight;
    }

    public static int getPlayingBarHeight() {
        if (cachedBarBaseHeight <= 0) {
            cachedBarBaseHeight = SystemUtils.dipToPx(64.0F);
        }
        return cachedBarBaseHeight;
    }

    public static int getNavigationBarHeight() {
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            return NavigationBarCompat.getWindowBottomInset();
        }
        return 0;
    }

    public static int getBaseBarHeight() {
        return getPlayingBarHeight();
    }


    /**
     * Copies getPlayingBarHeight on first use, so both return the same 64dp value unless the first
     * result was zero or less.
     */
    public static int getCachedBarHeight() {
        if (cachedPlayingBarHeight <= 0) { // 播放条高度
            cachedPlayingBarHeight = getPlayingBarHeight();
        }
        return cachedPlayingBarHeight;
    }


    /**
     * Example at density 2 with no nav inset: shown gives 128 plus the bottom bar height, and
     * hidden gives 128 plus the 20px margin.
     */
    public static int getBottomOffset(boolean showing) {
        return (showing ? getPlayingBarHeight() + getBottomBarHeight() :
                getPlayingBarHeight() + getMarginHeight());
    }

    /**
     * Returns the bar's getLocation result, or {0, 0} when there is no bar.
     */
    public static int[] getPlayingBarSize() {
        int[] size = {0, 0};
        if (playingBarRef == null) {
            return size;
        }
        IPlayingBar bar = playingBarRef.get();
        if (bar == null) {
            return size;
        }
        return bar.getLocation();
    }

    public static int getMarginHeight() {
        // Returns 0 here without filling the cache, so the cache is only filled while the feature
        // is enabled.
        if (ScreenLayoutHelper.isFeatureDisabled()) {
            return 0;
        }
        if (cachedMarginHeight <= 0) {
            cachedMarginHeight = SystemUtils.dipToPx(10.0F);
            // The nav bar inset is folded into the cached value, so it is read only when the value
            // is first computed.
            if (NavigationBarCompat.isTranslucentNavigationBar()) {
                cachedMarginHeight += NavigationBarCompat.getWindowBottomInset();
            }
        }
        return cachedMarginHeight;
    }

    /**
     * Returns the bar's getSize result, or four zeros when there is no bar.
     */
    public static int[] getPlayingBarPadding() {
        int[] size = {0, 0, 0, 0};
        if (playingBarRef == null) {
            return size;
        }
        IPlayingBar bar = (IPlayingBar) playingBarRef.get();
        if (bar == null) {
            return size;
        }
        return bar.getSize();
    }

    /**
     * setBottomBarHeight can replace this cache; a value of zero or less makes the next call
     * compute it again.
     */
    public static int getBottomBarHeight() {
        if (cachedBottomBarHeight <= 0) {
            cachedBottomBarHeight = AppState.getContext().getResources().getDimensionPixelOffset(R.dimen.common_main_bottom_bar_debug_height);
            if (NavigationBarCompat.isTranslucentNavigationBar()) {
                cachedBottomBarHeight += NavigationBarCompat.getWindowBottomInset();
            }
        }
        return cachedBottomBarHeight;
    }

    public static int getNavGapHeight() {
        if (cachedNavGapHeight <= 0) {
            // Style 1 gives 29dp and style 2 gives 33dp; any other value gives 36dp.
            switch (barStyle) {
                case 1:
                    cachedNavGapHeight = SystemUtils.dipToPx(29.0F);
                    break;
                case 2:
                    cachedNavGapHeight = SystemUtils.dipToPx(33.0F);
                    break;
                default:
                    cachedNavGapHeight = SystemUtils.dipToPx(36.0F);
            }
        }
        return cachedNavGapHeight;
    }

    public static boolean isOverlayActive() {
        return overlayActive;
    }

    public static boolean isPlayingBarShown() {
        return visibleFlag;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Held weakly, so this class does not keep the bar alive; once it is collected, the size and
     * padding queries fall back to zeros.
     */
    public static void setPlayingBar(IPlayingBar playingView) {
        playingBarRef = new WeakReference<IPlayingBar>(playingView);
    }

    public static void setPlayingBarShown(boolean flag) {
        visibleFlag = flag;
    }

    public static void setLogEnabled(boolean logEnabled) {
        SongPage.logEnabled = logEnabled;
    }

    public static void setBottomBarHeight(int height) {
        cachedBottomBarHeight = height;
    }

    /**
     * Shown state and logging both default to true.
     */
    private static boolean visibleFlag = true;
    private static boolean logEnabled = true;

    private static boolean overlayActive;
    private static int cachedMarginHeight;
    private static int cachedNavGapHeight;

    private static int cachedHornMaxHeight; // 广播喇叭最大高度
    private static int cachedPlayingBarHeight;        // 播放条高度
    private static int cachedBottomBarHeight;
    private static int cachedBarBaseHeight; //播放条的基础高度
    private static int barStyle;
    private static WeakReference<IPlayingBar> playingBarRef;
}
