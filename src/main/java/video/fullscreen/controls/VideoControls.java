/*
 * Builds and owns the player's UI groups on one root view: a loading overlay, the feed overlay,
 * portrait controls, landscape fullscreen controls and a landscape immersive top bar, plus a
 * supplement binder drawing into its own container. UI action and seek callbacks are fanned out to
 * every group at construction. Calls keyed by DisplayMode are routed to the group for that mode.
 * The binder starts as EMPTY when no provider is given and can be swapped later. The class keeps
 * the callbacks and last progress so a replacement binder is brought to the same state.
 */
package video.fullscreen.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import videores.ViewIds;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.core.extension.VideoSupplementUiBinder;
import com.zaltatro.pulu.video.core.extension.VideoSupplementUiProvider;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;
import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder;

import gesture.DoubleTapEvent;

/**
 * 封装视频播放器的 UI 控件关系与显隐逻辑。
 */
public final class VideoControls {

    private final LoadingOverlayView topUi;
    private final PlayerOverlayViews feedOverlay;
    private final PortraitControls portraitUi;
    private final LandscapeControls landscapeFullscreenUi;
    private final TopBarViews landscapeImmersiveUi;
    private final View supplementContainer;
    private final VideoProgressSeekBinder.Callback seekCallback;

    /**
     * Last value passed to setProgress, replayed into a binder created by
     * replaceSupplementProvider.
     */
    private int progress;
    /**
     * Initialised to EMPTY and replaced only with the result of createSupplementBinder.
     */
    private VideoSupplementUiBinder supplementBinder = VideoSupplementUiBinder.EMPTY;
    /**
     * Kept, along with seekCallback, to wire up a binder created by replaceSupplementProvider.
     */
    private final VideoPlayerUiActionCallbacks actionCallbacks;

    /**
     * Every group looks up its views from the same root. supplementBinder is created before
     * bindActions and bindSeekCallback run, because both forward their callbacks to it.
     */
    public VideoControls(@NonNull View root,
                         int seekMax,
                         @NonNull VideoPlayerUiActionCallbacks uiCallbacks,
                         @NonNull VideoProgressSeekBinder.Callback seekCallback,
                         @Nullable VideoSupplementUiProvider supplementProvider) {
        topUi = new LoadingOverlayView(root);
        feedOverlay = new PlayerOverlayViews(root, seekMax);
        portraitUi = new PortraitControls(root, seekMax);
        landscapeFullscreenUi = new LandscapeControls(root, seekMax);
        landscapeImmersiveUi = new TopBarViews(root);
        supplementContainer = root.findViewById(ViewIds.supplementContainer);
        actionCallbacks = uiCallbacks;
        this.seekCallback = seekCallback;
        supplementBinder = createSupplementBinder(supplementProvider);
        bindActions(uiCallbacks);
        bindSeekCallback(seekCallback);
    }

    /**
     * Creates the binder for the supplement container found in the root, or uses EMPTY when there
     * is no provider.
     */
    private VideoSupplementUiBinder createSupplementBinder(@Nullable VideoSupplementUiProvider supplementProvider) {
        return supplementProvider == null
                ? VideoSupplementUiBinder.EMPTY
                : supplementProvider.createBinder(supplementContainer);
    }

    /**
     * The landscape overlay text set here is also written by setSpeedText, so whichever call runs
     * last decides what it shows.
     */
    public void setTitle(@Nullable CharSequence title) {
        portraitUi.setTitle(title);
        landscapeFullscreenUi.setOverlayText(title);
    }

    /**
     * Stores the value for replaceSupplementProvider. It also passes the value to the feed overlay
     * as a bottom-margin offset, so 40 sets the progress container to its base margin plus 40.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        feedOverlay.applyProgressMargin(progress);
        supplementBinder.setProgress(progress);
    }

    /**
     * Public so callbacks can be replaced after construction; null is passed down to each group
     * unchanged.
     */
    public void bindActions(@Nullable VideoPlayerUiActionCallbacks callbacks) {
        feedOverlay.bindClicks(callbacks);
        portraitUi.bindClickListeners(callbacks);
        landscapeFullscreenUi.setCallbacks(callbacks);
        landscapeImmersiveUi.bindCloseClick(callbacks);
        supplementBinder.setUiCallbacks(callbacks);
    }

    public void bindSeekCallback(@Nullable VideoProgressSeekBinder.Callback callback) {
        feedOverlay.bindSeekBar(callback);
        portraitUi.bindSeekBar(callback);
        landscapeFullscreenUi.bindSeekBar(callback);
        supplementBinder.setSeekCallback(callback);
    }

    /**
     * Close-button visibility follows playing and changes only for a non-null video. The landscape
     * title and the supplement binder receive the new video.
     */
    public void onVideoChanged(@Nullable Context context,
                               @Nullable IVideo video,
                               @Nullable Integer currentPosition,
                               boolean playing) {
        feedOverlay.setCloseVisible(context, video, playing);
        landscapeFullscreenUi.setVideoTitle(context, video);
        supplementBinder.bindVideo(context, video, currentPosition, playing);
    }

    public LoadingOverlayView getTopUi() {
        return topUi;
    }

    public TopBarViews getLandscapeImmersiveUi() {
        return landscapeImmersiveUi;
    }

    public LandscapeControls getLandscapeFullscreenUi() {
        return landscapeFullscreenUi;
    }

    public PortraitControls getPortraitUi() {
        return portraitUi;
    }

    public PlayerOverlayViews getFeedOverlay() {
        return feedOverlay;
    }

    /**
     * Feed and portrait modes save their visibility before hiding, so showForMode can restore it.
     * The two landscape modes only toggle one view and save nothing.
     */
    public void hideForMode(@Nullable DisplayMode mode) {
        if (mode == null) {
            return;
        }
        switch (mode) {
            case FEED_NORMAL:
                feedOverlay.saveAndHideViews();
                break;
            case PORTRAIT_IMMERSIVE:
                portraitUi.saveAndHideControls();
                break;
            case LANDSCAPE_FULLSCREEN:
                landscapeFullscreenUi.setTopBarVisible(false);
                break;
            case LANDSCAPE_IMMERSIVE:
                landscapeImmersiveUi.setBackVisible(false);
                break;
        }
    }

    /**
     * Feed and portrait modes restore the states saved by hideForMode for the same mode. Without
     * an earlier hide, they restore their groups' initial defaults.
     */
    public void showForMode(@Nullable DisplayMode mode) {
        if (mode == null) {
            return;
        }
        switch (mode) {
            case FEED_NORMAL:
                feedOverlay.restoreVisibility();
                break;
            case PORTRAIT_IMMERSIVE:
                portraitUi.restoreControls();
                break;
            case LANDSCAPE_FULLSCREEN:
                landscapeFullscreenUi.setTopBarVisible(true);
                break;
            case LANDSCAPE_IMMERSIVE:
                landscapeImmersiveUi.setBackVisible(true);
                break;
        }
    }

    /**
     * Unlike hideForMode and showForMode, this toggles the mode's view directly with nothing
     * saved, then reports the mode and state to the supplement binder.
     */
    public void setModeVisible(@Nullable DisplayMode mode, boolean visible) {
        if (mode == null) {
            return;
        }
        switch (mode) {
            case FEED_NORMAL:
                feedOverlay.setHeaderVisible(visible);
                break;
            case PORTRAIT_IMMERSIVE:
                portraitUi.setControlPanelVisible(visible);
                break;
            case LANDSCAPE_FULLSCREEN:
                landscapeFullscreenUi.setTopBarVisible(visible);
                break;
            case LANDSCAPE_IMMERSIVE:
                landscapeImmersiveUi.setBackVisible(visible);
                break;
        }
        supplementBinder.onFullscreenStateChanged(mode, visible);
    }

    /**
     * Reports the visibility of one representative view per mode; a null mode or missing view
     * gives false.
     */
    public boolean isModeViewVisible(@Nullable DisplayMode mode) {
        if (mode == null) {
            return false;
        }
        View target = null;
        switch (mode) {
            case FEED_NORMAL:
                target = feedOverlay.getHeaderView();
                break;
            case PORTRAIT_IMMERSIVE:
                target = portraitUi.getTopBarView();
                break;
            case LANDSCAPE_FULLSCREEN:
                target = landscapeFullscreenUi.getTopBar();
                break;
            case LANDSCAPE_IMMERSIVE:
                target = landscapeImmersiveUi.getBackView();
                break;
        }
        return target != null && target.getVisibility() == View.VISIBLE;
    }

    /**
     * In feed and landscape fullscreen modes, the supplement binder may also claim the point
     * through consumeSwipe, which runs only when the controls miss. A null mode returns false.
     */
    public boolean hitTestMode(@Nullable DisplayMode mode, float x, float y) {
        if (mode == DisplayMode.FEED_NORMAL) {
            return feedOverlay.isTouchInside(x, y) || supplementBinder.consumeSwipe(x, y);
        }
        if (mode == DisplayMode.PORTRAIT_IMMERSIVE) {
            return portraitUi.isTouchOnControls(x, y);
        }
        if (mode == DisplayMode.LANDSCAPE_FULLSCREEN) {
            return landscapeFullscreenUi.isTouchOnControls(x, y) || supplementBinder.consumeSwipe(x, y);
        }
        if (mode == DisplayMode.LANDSCAPE_IMMERSIVE) {
            return landscapeImmersiveUi.isTouchOnClose(x, y);
        }
        return false;
    }

    /**
     * True if either the supplement binder or a landscape fullscreen panel reports itself visible.
     */
    public boolean isSupplementShowing() {
        return supplementBinder.isSupplementVisible() || landscapeFullscreenUi.isAnyPanelShowing();
    }

    /**
     * Only the feed overlay's seek-container flag and visibility change here.
     */
    public void setInteractionEnabled(boolean visible) {
        feedOverlay.setSeekBarVisible(visible);
    }

    public void setListener(@Nullable DoubleTapEvent listener) {
        supplementBinder.setPlaySource(listener);
    }

    /**
     * Removes the container's views before the new binder is created, then replays the stored UI
     * callbacks, seek callback and progress into it.
     */
    public void replaceSupplementProvider(@Nullable VideoSupplementUiProvider supplementProvider) {
        if (supplementContainer instanceof ViewGroup) {
            ((ViewGroup) supplementContainer).removeAllViews();
        }
        supplementBinder = createSupplementBinder(supplementProvider);
        supplementBinder.setUiCallbacks(actionCallbacks);
        supplementBinder.setSeekCallback(seekCallback);
        supplementBinder.setProgress(progress);
    }

    /**
     * Applies the same bottom margin to the feed header, the loading container and the supplement
     * container.
     */
    public void setBottomMarginAll(int margin) {
        setBottomMargin(feedOverlay.getHeaderView(), margin);
        setBottomMargin(topUi.getContainer(), margin);
        setBottomMargin(supplementContainer, margin);
    }

    /**
     * Landscape controls are shown only when requested and while no supplement is visible.
     */
    public void setLandscapeMode(boolean visible) {
        landscapeFullscreenUi.updateControlsVisibility(visible && !supplementBinder.isSupplementVisible());
    }

    public void setSpeedText(@Nullable String text) {
        landscapeFullscreenUi.setOverlayText(text);
    }

    public void hideAll() {
        landscapeFullscreenUi.hideAllPanels();
    }

    public void setPortraitVisible(boolean visible) {
        portraitUi.setPlayIcon(visible);
        landscapeFullscreenUi.setFullscreenIcon(visible);
    }

    public void setLandscapeDim(float progress) {
        landscapeFullscreenUi.setPlaybackSpeed(progress);
    }

    /**
     * Sends the progress and its formatted times to every group that displays progress, including
     * the supplement binder.
     */
    public void updateProgressLabel(int progress, @Nullable String current, @Nullable String duration) {
        feedOverlay.setProgress(progress);
        portraitUi.setProgress(progress);
        landscapeFullscreenUi.updateProgress(progress, current, duration);
        supplementBinder.onMessageShown(progress, current, duration);
    }

    /**
     * Releases the supplement binder and closes any open landscape panels.
     */
    public void release() {
        supplementBinder.release();
        landscapeFullscreenUi.hideAllPanels();
    }

    /**
     * Writes params only when the margin changes, because setLayoutParams triggers a new layout
     * pass.
     */
    private void setBottomMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
        if (margins.bottomMargin == margin) {
            return;
        }
        margins.bottomMargin = margin;
        view.setLayoutParams(lp);
    }
}
