package com.zaltatro.pulu.video.fullscreen.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerView;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame;
import com.zaltatro.pulu.video.adapter.VideoAdapter;
import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.state.WindowSnapshot;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;

/**
 * Fullscreen handling of the video page. Entering saves the window state in a WindowSnapshot,
 * requests the orientation, makes the window immersive, hides the page's views around the player
 * and switches the shared display mode to LANDSCAPE_FULLSCREEN. Leaving puts all of it back and
 * returns to FEED_NORMAL. The holders apply each mode themselves when the mode store changes.
 */
public class VideoFullscreenController {

    /** What the video page lends the controller. Any view may be null before the page is built. */
    public interface Host {
        AbsFrameworkFragment getFragment();

        View getSecondaryView();

        View getPrimaryView();

        VideoAdapter.VideoViewHolder getCurrentHolder();

        View getTertiaryView();

        KG11PullToRefreshRecyclerView getRefreshView();

        KG11PullToRefreshRecyclerViewFrame getRefreshFrame();

        Activity getActivity();

        VideoAdapter getAdapter();

        ViewPagerFrameworkDelegate getDelegate();
    }

    private static final long SHOW_VIEWS_DURATION = 200L;

    private final Host host;
    /** Non-null while the window is taken over, from entering fullscreen until leaving it. */
    private WindowSnapshot windowSnapshot;
    /** The holder fullscreen was entered with; null when none. */
    private VideoAdapter.VideoViewHolder fullscreenHolder;
    private int savedTertiaryVisibility = View.VISIBLE;
    private PullMode savedPullMode;

    public VideoFullscreenController(Host host) {
        this.host = host;
    }

    /** Puts a window (the page's or a panel dialog's) in immersive fullscreen. */
    public static void setImmersiveWindow(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static boolean isLandscapeMode(DisplayMode mode) {
        return mode == DisplayMode.LANDSCAPE_FULLSCREEN || mode == DisplayMode.LANDSCAPE_IMMERSIVE;
    }

    public WindowSnapshot getWindowSnapshot() {
        return windowSnapshot;
    }

    /** True while the window is taken over for fullscreen. */
    public boolean isFullscreenActive() {
        return windowSnapshot != null;
    }

    /** True while the videos are shown in a landscape fullscreen mode. */
    public boolean isFullscreenDisplayed() {
        return currentFullscreenMode() != null;
    }

    /** The landscape mode now shown, or null when the page is not in fullscreen. */
    public DisplayMode currentFullscreenMode() {
        VideoAdapter adapter = host.getAdapter();
        DisplayMode mode = adapter == null ? null : adapter.getCurrentDisplayMode();
        return isLandscapeMode(mode) ? mode : null;
    }

    /** Rotates to landscape and enters fullscreen (the fullscreen action of a feed video). */
    public void enterImmersiveLandscape(IVideo video, VideoAdapter.VideoViewHolder holder) {
        enterFullscreenWithRotate(video, holder, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Enters fullscreen and requests the given orientation (the one the device is held in). */
    public void enterFullscreenWithRotate(IVideo video, VideoAdapter.VideoViewHolder holder, int requestedOrientation) {
        if (!takeOverWindow(holder)) {
            return;
        }
        host.getActivity().setRequestedOrientation(requestedOrientation);
        switchFullscreenMode(holder, DisplayMode.LANDSCAPE_FULLSCREEN);
    }

    /** Enters fullscreen in the current orientation: the requested orientation is left as it is. */
    public void startFullscreenNoRotate(IVideo video, VideoAdapter.VideoViewHolder holder) {
        if (!takeOverWindow(holder)) {
            return;
        }
        switchFullscreenMode(holder, DisplayMode.LANDSCAPE_FULLSCREEN);
    }

    /**
     * Saves the window state the first time only, so entering again while in fullscreen keeps the
     * state from before fullscreen. False when there is no holder or window.
     */
    private boolean takeOverWindow(VideoAdapter.VideoViewHolder holder) {
        Activity activity = host.getActivity();
        if (holder == null || activity == null || activity.getWindow() == null) {
            return false;
        }
        if (windowSnapshot == null) {
            windowSnapshot = WindowSnapshot.capture(activity);
            hideHostViews();
        }
        fullscreenHolder = holder;
        setImmersiveWindow(activity.getWindow());
        return true;
    }

    /**
     * Sets the mode on the adapter's store, forced so the holders apply it even when it is
     * unchanged, then refreshes the holder's player layout.
     */
    public void switchFullscreenMode(VideoAdapter.VideoViewHolder holder, DisplayMode mode) {
        if (mode == null) {
            return;
        }
        VideoAdapter adapter = host.getAdapter();
        if (adapter != null) {
            adapter.setDisplayMode(mode, true);
        } else if (holder != null) {
            holder.setDisplayMode(mode);
        }
        if (holder != null) {
            holder.requestLayoutRefresh();
        }
    }

    /**
     * Switches between a mode and its immersive form: feed and portrait immersive, landscape
     * fullscreen and landscape immersive.
     */
    public void toggleImmersive(VideoAdapter.VideoViewHolder holder) {
        if (holder == null) {
            return;
        }
        DisplayMode target;
        switch (holder.getDisplayMode()) {
            case FEED_NORMAL:
                target = DisplayMode.PORTRAIT_IMMERSIVE;
                break;
            case PORTRAIT_IMMERSIVE:
                target = DisplayMode.FEED_NORMAL;
                break;
            case LANDSCAPE_FULLSCREEN:
                target = DisplayMode.LANDSCAPE_IMMERSIVE;
                break;
            case LANDSCAPE_IMMERSIVE:
                target = DisplayMode.LANDSCAPE_FULLSCREEN;
                break;
            default:
                return;
        }
        holder.setDisplayMode(target);
        holder.requestLayoutRefresh();
    }

    /** Leaves fullscreen (back, the exit action, turning the device back to portrait). */
    public void exitFullscreenMode(VideoAdapter.VideoViewHolder holder) {
        exitFullscreen(holder, true);
    }

    public void exitFullscreenAnimated(VideoAdapter.VideoViewHolder holder) {
        exitFullscreen(holder, true);
    }

    public void exitFullscreenImmediate(VideoAdapter.VideoViewHolder holder) {
        exitFullscreen(holder, false);
    }

    /**
     * Does nothing when neither the window is taken over nor a landscape mode is shown. animate
     * fades the page's views back in and lays the player out after the next layout pass;
     * otherwise both happen at once.
     */
    private void exitFullscreen(VideoAdapter.VideoViewHolder holder, boolean animate) {
        if (windowSnapshot == null && currentFullscreenMode() == null) {
            return;
        }
        VideoAdapter.VideoViewHolder target = holder != null ? holder : fullscreenHolder;
        restoreWindow();
        showHostViews(animate);
        fullscreenHolder = null;
        VideoAdapter adapter = host.getAdapter();
        if (adapter != null) {
            adapter.setDisplayMode(DisplayMode.FEED_NORMAL, false);
        } else if (target != null) {
            target.setDisplayMode(DisplayMode.FEED_NORMAL);
        }
        if (target == null) {
            return;
        }
        if (animate) {
            target.requestLayoutRefresh();
        } else {
            target.refreshPlayerLayout();
        }
    }

    /** Back leaves fullscreen. Consumed only when fullscreen was on. */
    public boolean handleBackPressed() {
        if (windowSnapshot == null && currentFullscreenMode() == null) {
            return false;
        }
        exitFullscreenMode(fullscreenHolder != null ? fullscreenHolder : host.getCurrentHolder());
        return true;
    }

    /** A holder leaving the page: if fullscreen was entered with it, fullscreen ends now. */
    public void releaseFullscreenHolder(VideoAdapter.VideoViewHolder holder) {
        if (holder == null || holder != fullscreenHolder) {
            return;
        }
        exitFullscreenImmediate(holder);
    }

    /** After a rotation the bars are hidden again and the fullscreen player is laid out anew. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (windowSnapshot == null) {
            return;
        }
        Activity activity = host.getActivity();
        if (activity != null) {
            setImmersiveWindow(activity.getWindow());
        }
        VideoAdapter.VideoViewHolder holder = fullscreenHolder != null ? fullscreenHolder : host.getCurrentHolder();
        if (holder != null) {
            holder.requestLayoutRefresh();
        }
    }

    /** Lays a feed holder out again once the new configuration's layout is done. */
    public void enterFeedLayout(VideoAdapter.VideoViewHolder holder) {
        if (holder != null) {
            holder.requestLayoutRefresh();
        }
    }

    /** Back on the page while fullscreen was kept: the system may have shown the bars again. */
    public void reapplyImmersive(FragmentActivity activity) {
        if (windowSnapshot == null || activity == null) {
            return;
        }
        setImmersiveWindow(activity.getWindow());
    }

    private void restoreWindow() {
        WindowSnapshot snapshot = windowSnapshot;
        windowSnapshot = null;
        if (snapshot != null) {
            snapshot.restore(host.getActivity());
        }
    }

    /**
     * The bottom tip is hidden, pull to refresh is off, the page cannot be slid away and the
     * playing bar is laid out hidden. The tip's visibility and the pull mode are kept for
     * showHostViews.
     */
    private void hideHostViews() {
        View tertiary = host.getTertiaryView();
        if (tertiary != null) {
            savedTertiaryVisibility = tertiary.getVisibility();
            tertiary.setVisibility(View.GONE);
        }
        KG11PullToRefreshRecyclerView refreshView = host.getRefreshView();
        if (refreshView != null) {
            savedPullMode = refreshView.getMode();
            refreshView.setMode(PullMode.DISABLED);
        }
        ViewPagerFrameworkDelegate delegate = host.getDelegate();
        AbsFrameworkFragment fragment = host.getFragment();
        if (delegate != null) {
            delegate.setFragmentSlidingEnabled(fragment, false);
            delegate.updatePlayingBarState(false, fragment != null && fragment.hasMainBottomView());
        }
    }

    private void showHostViews(boolean animate) {
        View tertiary = host.getTertiaryView();
        if (tertiary != null) {
            tertiary.setVisibility(savedTertiaryVisibility);
            if (animate && savedTertiaryVisibility == View.VISIBLE) {
                tertiary.setAlpha(0f);
                tertiary.animate().alpha(1f).setDuration(SHOW_VIEWS_DURATION).start();
            } else {
                tertiary.setAlpha(1f);
            }
        }
        KG11PullToRefreshRecyclerView refreshView = host.getRefreshView();
        if (refreshView != null && savedPullMode != null) {
            refreshView.setMode(savedPullMode);
        }
        savedPullMode = null;
        ViewPagerFrameworkDelegate delegate = host.getDelegate();
        AbsFrameworkFragment fragment = host.getFragment();
        if (delegate != null) {
            delegate.setFragmentSlidingEnabled(fragment, true);
            delegate.applyPlayingBarState(fragment);
        }
    }
}
