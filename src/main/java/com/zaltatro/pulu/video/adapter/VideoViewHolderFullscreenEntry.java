/*
 * Decides whether the feed overlay's bottom bar and the portrait immersive slider panel are shown
 * for one video item. refresh evaluates feed normal and then portrait immersive. A mode's widget
 * is shown only if the host is playable, the state controller allows that mode from the current
 * one, and the host is attached. A shown widget is laid out to a target size, and its anchor is
 * brought to the front again after 0, 120 and 360 ms. The target size comes from the mode's target
 * view, then the item view, then the container. HostDelegate adapts a video view holder to Host
 * and compares by that holder.
 */
package com.zaltatro.pulu.video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.base2.AbstractBase;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.state.FullscreenVideoState;
import com.zaltatro.pulu.video.fullscreen.state.VideoShapeUtils;

import java.util.Arrays;

import video.fullscreen.controls.VideoControls;

final class VideoViewHolderFullscreenEntry {

    interface Host {
        DisplayMode getDisplayMode();

        IVideo getVideo();

        boolean isPlayable();

        boolean isAttached();
    }

    /**
     * Maps isPlayable to the holder's interaction flag and isAttached to whether its first frame
     * has been rendered.
     */
    static final class HostDelegate extends AbstractBase implements Host {

        private final VideoAdapter.VideoViewHolder adapter;

        HostDelegate(VideoAdapter.VideoViewHolder adapter) {
            this.adapter = adapter;
        }

        /**
         * Two delegates are equal only when the other object is exactly HostDelegate and
         * Arrays.equals finds equal holders.
         */
        private boolean isSameAs(Object other) {
            if (other == null) {
                return false;
            }
            Class otherClass = other.getClass();
            if (HostDelegate.class != otherClass) {
                return false;
            }
            return Arrays.equals(components(), ((HostDelegate) other).components());
        }

        /**
         * The single-element array feeds equals, hashCode and toString alike, so the three stay
         * consistent.
         */
        private Object[] components() {
            return new Object[]{adapter};
        }

        @Override
        public DisplayMode getDisplayMode() {
            return adapter.getDisplayMode();
        }

        @Override
        public IVideo getVideo() {
            return adapter.getVideo();
        }

        @Override
        public boolean isPlayable() {
            return adapter.isInteractionEnabled();
        }

        @Override
        public boolean isAttached() {
            return adapter.isFirstFrameRendered();
        }

        @Override
        public final boolean equals(Object o) {
            return isSameAs(o);
        }

        @Override
        public final int hashCode() {
            return HashHelper.computeHash(HostDelegate.class, components());
        }

        @Override
        public final String toString() {
            // "a" labels the single component, giving HostDelegate[a=<holder>].
            return ToStringHelper.formatToString(components(), HostDelegate.class, "a");
        }
    }

    private final View itemView;
    private final FrameLayout container;
    private final VideoControls videoController;
    private final FullscreenVideoState stateController;
    private final VideoAdapter.HostWindowInset hostWindowInset;
    private final Host host;

    VideoViewHolderFullscreenEntry(View itemView,
                                   FrameLayout container,
                                   VideoControls videoController,
                                   FullscreenVideoState stateController,
                                   VideoAdapter.HostWindowInset hostWindowInset,
                                   Host host
    ) {
        this.itemView = itemView;
        this.container = container;
        this.videoController = videoController;
        this.stateController = stateController;
        this.hostWindowInset = hostWindowInset;
        this.host = host;
    }

    /**
     * Both modes are evaluated on every call, so a mode that is no longer allowed has its widget
     * hidden.
     */
    void refresh() {
        updateMode(DisplayMode.FEED_NORMAL);
        updateMode(DisplayMode.PORTRAIT_IMMERSIVE);
        logVisibility("visibility");
    }

    private void updateMode(DisplayMode mode) {
        boolean showWidget = shouldShow(mode);
        // Visibility is applied even when false, which hides any widget left from an earlier
        // state.
        setControllerVisible(mode, showWidget);
        if (showWidget) {
            applyLayout(mode);
            scheduleRetries(mode);
        }
    }

    private boolean shouldShow(DisplayMode mode) {
        // Short-circuits in order: playability first, then the state controller check, then
        // attachment.
        return host.isPlayable()
                && this.stateController.isDisplayStateAllowed(this.host.getDisplayMode(), mode)
                && this.host.isAttached();
    }

    private void setControllerVisible(DisplayMode mode, boolean show) {

        if (mode == DisplayMode.FEED_NORMAL) {
            this.videoController.getFeedOverlay().setBottomVisible(show);
        } else if (mode == DisplayMode.PORTRAIT_IMMERSIVE) {
            this.videoController.getPortraitUi().setSliderPanelVisible(show);
        }
    }

    private void scheduleRetries(DisplayMode mode) {
        // Each attempt checks the widget's visibility and the host mode when it runs, so later
        // attempts do nothing once the mode has changed.
        scheduleBringToFront(mode, 0L);
        scheduleBringToFront(mode, 120L);
        scheduleBringToFront(mode, 360L);
    }

    private void scheduleBringToFront(DisplayMode mode, long delayMs) {
        View anchorView = getAnchorView(mode);
        if (anchorView == null) {
            // Only the two supported modes have an anchor; any other mode schedules nothing.
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Checked at run time, because visibility or the display mode may have changed
                // during the delay.
                if (isVisibleIn(mode) && host.getDisplayMode() == mode) {
                    applyLayout(mode);
                    anchorView.bringToFront();
                }
            }
        };

        if (delayMs <= 0L) {
            // A zero delay still posts to the view's message queue and does not run inline.
            anchorView.post(task);
        } else {
            anchorView.postDelayed(task, delayMs);
        }
    }

    private void applyLayout(DisplayMode mode) {
        IVideo video = this.host.getVideo();
        Context ctx = this.itemView == null ? null : this.itemView.getContext();
        // Without a context or a video there is nothing to lay out against, so layout is skipped.
        if (ctx == null || video == null) {
            return;
        }
        if (mode == DisplayMode.FEED_NORMAL) {
            videoController.getFeedOverlay()
                    .layoutBottomBar(video, getTargetSize(mode), dpToPx(ctx, 25), dpToPx(ctx, 34));
        } else if (mode == DisplayMode.PORTRAIT_IMMERSIVE) {
            int[] size = getTargetSize(mode);
            // Portrait immersive loses the top inset from its height; for example 1080x1920 with
            // an 80 px inset becomes 1080x1840. Changing the array in place is fine because
            // getViewSize always builds a new one.
            size[1] -= getTopInset();
            videoController.getPortraitUi()
                    .adjustVideoLayout(video, size, dpToPx(ctx, 25), dpToPx(ctx, 32));
        }
    }

    private int getTopInset() {
        return hostWindowInset == null ? 0 : hostWindowInset.getTopInset();
    }

    /**
     * Tries the mode's target view first, then the item view; the container's size is returned
     * without validation, so it may be {0, 0} or landscape.
     */
    int[] getTargetSize(DisplayMode mode) {
        int[] size = getValidSize(getTargetView(mode));
        if (isValidSize(size)) {
            return size;
        }
        size = getValidSize(this.itemView);
        if (isValidSize(size)) {
            return size;
        }
        return getViewSize(this.container);
    }

    private View getTargetView(DisplayMode mode) {
        if (mode == DisplayMode.FEED_NORMAL) {
            return videoController.getFeedOverlay().getHeaderView();
        } else if (mode == DisplayMode.PORTRAIT_IMMERSIVE) {
            return videoController.getPortraitUi().getTopBarView();
        }
        return null;
    }

    // Only portrait (or square) sizes are accepted; anything else falls back to {0, 0}
    private int[] getValidSize(View view) {
        int[] size = getViewSize(view);
        // For example 1080x1920 is kept, while 1920x1080 becomes {0, 0}, which sends getTargetSize
        // to its next fallback.
        return isValidSize(size) && size[0] <= size[1] ? size : new int[]{0, 0};
    }

    private int[] getViewSize(View view) {
        return view == null
                ? new int[]{0, 0}
                : new int[]{view.getWidth(), view.getHeight()};
    }

    private View getAnchorView(DisplayMode mode) {
        if (mode == DisplayMode.FEED_NORMAL) {
            return videoController.getFeedOverlay().getBottomView();
        } else if (mode == DisplayMode.PORTRAIT_IMMERSIVE) {
            return videoController.getPortraitUi().getSliderPanel();
        }
        return null;
    }

    private boolean isSupportedMode(DisplayMode mode) {
        return mode == DisplayMode.FEED_NORMAL
                || mode == DisplayMode.PORTRAIT_IMMERSIVE;
    }

    private boolean isVisibleIn(DisplayMode mode) {
        if (mode == DisplayMode.FEED_NORMAL) {
            return videoController.getFeedOverlay().isBottomVisible();
        } else if (mode == DisplayMode.PORTRAIT_IMMERSIVE) {
            return videoController.getPortraitUi().isSliderPanelShowing();
        }
        return false;
    }

    private boolean isValidSize(int[] size) {
        // Both the width and the height must be positive; a view that is not yet measured reports
        // 0 and fails.
        return size != null && size.length >= 2 && size[0] > 0 && size[1] > 0;
    }

    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; for example density 2.75 × 25 dp = 68.75, + 0.5 = 69.25,
        // which truncates to 69.
        return (int) (context.getResources().getDisplayMetrics().density * (float) dp + 0.5f);
    }

    private void logVisibility(String from) {
        // Nothing is computed unless debug logging is enabled for this tag.
        if (!Log.isLoggable("PuluVideoFullscreen", Log.DEBUG)) {
            return;
        }
        IVideo video = host.getVideo();
        DisplayMode mode = host.getDisplayMode();
        // -1 stands in for the id and size when there is no video.
        long videoId = video == null ? -1L : video.getId();
        int originWidth = video == null ? -1 : video.getOriginVideoWidth();
        int originHeight = video == null ? -1 : video.getOriginVideoHeight();
        // Modes without a bottom widget are always reported as not visible.
        boolean visible = isSupportedMode(mode) && isVisibleIn(mode);
        DebugLog.logDebugPair("PuluVideoFullscreen", "entry source=" + from
                + ", videoId=" + videoId
                + ", origin=" + originWidth + "x" + originHeight
                + ", mode=" + mode
                + ", visible=" + visible
                + ", landscape=" + VideoShapeUtils.isLandscape(video));
    }
}
