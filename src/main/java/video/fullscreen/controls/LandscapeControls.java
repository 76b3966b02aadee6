/*
 * Holds the landscape control views, looked up once from a root view, and passes user actions and
 * player state between them and a VideoPlayerUiActionCallbacks instance. The constructor finds the
 * views, gives both seek bars the same max, and creates a speed panel and a slider panel
 * controller. setCallbacks then wires the click listeners and a SliderCallback adapter, so taps do
 * nothing until it is called with a non-null value. Visibility changes skip views that are null or
 * already in the requested state. Several queries combine the speed panel, the slider controller
 * and lockPanel's visibility to decide whether the bottom controls should show.
 */
package video.fullscreen.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;
import com.zaltatro.pulu.video.fullscreen.widget.VideoLandscapeSliderPanelController;
import com.zaltatro.pulu.video.fullscreen.widget.VideoLandscapeSpeedPanel;
import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder;
import com.zaltatro.pulu.video.fullscreen.widget.ViewHitTester;

import videores.DrawableIds;
import videores.ViewIds;

/**
 * 横屏控制视图集合。
 */
public final class LandscapeControls {
    private final Context context;
    private final View topBar;
    private final View backButton;
    private final View fullscreenButton;
    private final View lockButtonView;
    private final View overlayView;
    private final TextView titleText;
    private final ImageView fullscreenIcon;
    private final View progressContainer;
    private final SeekBar seekBar;
    private final TextView currentTimeText;
    private final View lockPanel;
    private final TextView totalTimeText;
    /**
     * Mirrors the main bar. updateProgress and updateSeekProgress both write it, but only
     * updateProgress also moves seekBar.
     */
    private final SeekBar secondSeekBar;
    private final TextView speedText;
    private final ImageView lockIcon;
    private final ImageView rotateIcon;
    private final VideoLandscapeSpeedPanel speedPanel;
    private final VideoLandscapeSliderPanelController sliderController;
    /**
     * Never zero or negative, because setPlaybackSpeed replaces such values with 1.
     */
    private float playbackSpeed = 1f;
    /**
     * Stays null until setCallbacks gets a non-null value. The speed panel's listener checks it,
     * so earlier speed selections are dropped.
     */
    private VideoPlayerUiActionCallbacks callbacks;
    /**
     * Run when the speed panel reports a dismissal. A null value makes that dismissal a no-op.
     */
    private Runnable dismissAction;

    /**
     * findViewById returns null for ids missing from the layout, so every view field may be null
     * and is checked before use. The speed panel and slider controller are always created.
     */
    LandscapeControls(final View root, final int seekBarMax) {
        context = root.getContext();
        topBar = root.findViewById(ViewIds.landscapeTopBar);
        backButton = root.findViewById(ViewIds.landscapeBack);
        fullscreenButton = root.findViewById(ViewIds.landscapeFullscreen);
        lockButtonView = root.findViewById(ViewIds.landscapeLockButton);
        overlayView = root.findViewById(ViewIds.landscapeOverlay);
        titleText = root.findViewById(ViewIds.landscapeTitle);
        fullscreenIcon = root.findViewById(ViewIds.landscapeFullscreenIcon);
        progressContainer = root.findViewById(ViewIds.landscapeProgressContainer);
        seekBar = root.findViewById(ViewIds.landscapeSeekBar);
        if (seekBar != null) {
            seekBar.setMax(seekBarMax);
        }
        currentTimeText = root.findViewById(ViewIds.landscapeCurrentTime);
        lockPanel = root.findViewById(ViewIds.landscapeLockPanel);
        totalTimeText = root.findViewById(ViewIds.landscapeTotalTime);
        secondSeekBar = root.findViewById(ViewIds.landscapeSecondSeekBar);
        if (secondSeekBar != null) {
            secondSeekBar.setMax(seekBarMax);
        }
        speedText = root.findViewById(ViewIds.landscapeSpeed);
        lockIcon = root.findViewById(ViewIds.landscapeLockIcon);
        rotateIcon = root.findViewById(ViewIds.landscapeRotateIcon);
        // The listener reads the callbacks field at call time, so it picks up whatever
        // setCallbacks stored later.
        speedPanel = new VideoLandscapeSpeedPanel(context, new VideoLandscapeSpeedPanel.Callback() {
            @Override
            public void onSpeedSelected(final float speed) {
                if (callbacks != null) {
                    callbacks.onSpeedChanged(speed);
                }
            }

            @Override
            public void onDismiss() {
                runDismissAction();
            }
        });
        // The controller receives the rotate and lock icons as well as the root view.
        sliderController = new VideoLandscapeSliderPanelController(root, rotateIcon, lockIcon);
    }

    /**
     * Called on each setCallbacks, replacing earlier listeners. The listeners capture the
     * parameter, not the field. Listeners on the rotate and lock icons are cleared to null, so
     * this class attaches no click action to them.
     */
    private void bindClickListeners(final VideoPlayerUiActionCallbacks callbacks) {
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onLoadingComplete();
                }
            });
        }
        if (fullscreenIcon != null) {
            fullscreenIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onShareClick();
                }
            });
        }
        if (rotateIcon != null) {
            rotateIcon.setOnClickListener(null);
        }
        if (lockIcon != null) {
            lockIcon.setOnClickListener(null);
        }
        if (speedText != null) {
            speedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onPrevClick();
                }
            });
        }
    }

    /**
     * Builds "current / total" with two color spans. For "01:05" and "10:00" the result is "01:05
     * / 10:00": characters 0–5 are opaque white and 5–13 are white at 0.7 alpha.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a span edge from taking that color.
     */
    private CharSequence buildSpeedLabel(final String current, final String total) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = builder.length();
        builder.append(current);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, builder.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = builder.length();
        builder.append(" / ").append(total);
        builder.setSpan(new ForegroundColorSpan(ColorUtils2.withAlpha(Color.WHITE, 0.7f)), start, builder.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private boolean isViewVisible(final View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void runDismissAction() {
        if (dismissAction != null) {
            dismissAction.run();
        }
    }

    /**
     * Skips setVisibility when nothing would change, avoiding a redundant layout pass.
     */
    private void setVisibilityIfChanged(final View view, final int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    public void showControls() {
        speedPanel.show();
    }

    public void hideSliderPanel() {
        sliderController.showVolumePanel();
    }

    /**
     * Clamps the percent to 0..100 before delegating. For example, 130 becomes 100 and -5 becomes
     * 0.
     */
    public void setSliderProgress(final boolean volume, final int percent) {
        sliderController.setVolumeProgress(volume, Math.max(0, Math.min(percent, 100)));
    }

    /**
     * Uses the same 0..100 clamp as setSliderProgress, here for the brightness bar.
     */
    public void setSliderValue(final int percent) {
        sliderController.setBrightnessProgress(Math.max(0, Math.min(percent, 100)));
    }

    /**
     * The seek preview wins. While lockPanel is visible, the bottom controls are hidden through
     * setBottomControlsVisible, which keeps the overlay VISIBLE at alpha 0, and nothing else runs.
     */
    public void updateControlsVisibility(final boolean contentVisible) {
        if (isSeekPreviewShowing()) {
            setBottomControlsVisible(false);
            return;
        }

        // Otherwise the five controls go GONE when content is hidden or when the speed or slider
        // panel is open. Unlike setBottomControlsVisible, this path makes the overlay GONE.
        final boolean shouldHide = !contentVisible || isAnyPanelShowing();
        final int visibility = shouldHide ? View.GONE : View.VISIBLE;
        setVisibilityIfChanged(lockButtonView, visibility);
        setVisibilityIfChanged(overlayView, visibility);
        setVisibilityIfChanged(fullscreenIcon, visibility);
        setVisibilityIfChanged(lockIcon, visibility);
        setVisibilityIfChanged(rotateIcon, visibility);
    }

    public void setFullscreenIcon(final boolean isLandscape) {
        if (fullscreenIcon == null) {
            return;
        }
        fullscreenIcon.setImageResource(isLandscape ? DrawableIds.landscapeIconActive : DrawableIds.landscapeIconInactive);
    }

    /**
     * A zero, negative or NaN speed fails the > 0 test and becomes 1. For example, 0 gives 1.0 and
     * 1.5 stays 1.5.
     */
    public void setPlaybackSpeed(final float speed) {
        playbackSpeed = speed > 0f ? speed : 1f;
        speedPanel.setSpeed(playbackSpeed);
    }

    /**
     * Both bars share the max set in the constructor, and ProgressBar clamps values outside
     * 0..max.
     */
    public void updateProgress(final int progress, final String currentTime, final String totalTime) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        if (secondSeekBar != null) {
            secondSeekBar.setProgress(progress);
        }
        if (currentTimeText != null) {
            currentTimeText.setText(buildSpeedLabel(currentTime, totalTime));
        }
    }

    /**
     * Updates only the second bar and totalTimeText, so seekBar and currentTimeText keep their
     * last values.
     */
    public void updateSeekProgress(final int progress, final String currentTime, final String totalTime) {
        if (secondSeekBar != null) {
            secondSeekBar.setProgress(progress);
        }
        if (totalTimeText != null) {
            totalTimeText.setText(buildSpeedLabel(currentTime, totalTime));
        }
    }

    public void setOverlayText(final CharSequence text) {
        if (speedText != null) {
            speedText.setText(text);
        }
    }

    /**
     * A null argument is ignored and keeps the previous callbacks and listeners. Each non-null
     * call also installs a new SliderCallback wrapping the given callbacks.
     */
    public void setCallbacks(final VideoPlayerUiActionCallbacks callbacks) {
        if (callbacks == null) {
            return;
        }
        this.callbacks = callbacks;
        bindClickListeners(callbacks);
        sliderController.setCallback(new SliderCallback(callbacks));
    }

    /**
     * Only progressContainer and seekBar are bound, in LANDSCAPE mode. The second bar has no seek
     * binding here.
     */
    public void bindSeekBar(final VideoProgressSeekBinder.Callback callback) {
        VideoProgressSeekBinder.bind(progressContainer, seekBar, VideoProgressSeekBinder.ScreenMode.LANDSCAPE, callback);
    }

    /**
     * A null video leaves the current title unchanged.
     */
    public void setVideoTitle(final Context ctx, final IVideo video) {
        if (video == null) {
            return;
        }
        if (titleText != null) {
            titleText.setText(video.getTitle());
        }
    }

    public boolean isSliderTouch(float x, float y) {
        return sliderController.handleOutsideTouch(x, y);
    }

    public android.view.View getTopBar() {
        return topBar;
    }

    public boolean dispatchSliderTouch(final android.view.MotionEvent event) {
        return sliderController.onTouchEvent(event);
    }

    public void hideSeekPreview() {
        setVisibilityIfChanged(lockPanel, View.GONE);
    }

    public void hideControls() {
        speedPanel.hide();
    }

    /**
     * Hides the speed panel first, then the slider controller's panels.
     */
    public void hideAllPanels() {
        hideControls();
        sliderController.hidePanels();
    }

    public boolean isAnyPanelShowing() {
        return isControlsShowing() || sliderController.isPanelShowing();
    }

    /**
     * Returns false whenever the top bar is missing or not VISIBLE, even if a panel is open.
     * Otherwise the listed views and the speed panel's view are hit-tested first, then the slider
     * controller.
     */
    public boolean isTouchOnControls(final float x, final float y) {
        if (topBar == null || topBar.getVisibility() != View.VISIBLE) {
            return false;
        }
        return ViewHitTester.hitTestAny(x, y,
                lockButtonView,
                overlayView,
                fullscreenIcon,
                lockIcon,
                rotateIcon,
                lockPanel,
                speedPanel.getPanelView()) || sliderController.isTouchInsideControls(x, y);
    }

    /**
     * The seek preview state is simply lockPanel's visibility, as set by showSeekPreview and
     * hideSeekPreview.
     */
    public boolean isSeekPreviewShowing() {
        return isViewVisible(lockPanel);
    }

    public boolean isControlsShowing() {
        return speedPanel.isShowing();
    }

    /**
     * Unlocking also hides the seek preview and restores the bottom controls. The back button is
     * visible only while locked.
     */
    public void setLockState(final boolean locked) {
        if (!locked) {
            hideSeekPreview();
            setBottomControlsVisible(true);
        }
        setVisibilityIfChanged(backButton, locked ? View.VISIBLE : View.GONE);
    }

    public void setTopBarVisible(final boolean visible) {
        setVisibilityIfChanged(topBar, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The overlay is forced VISIBLE and faded through alpha 0 or 1, so it keeps its layout space.
     * The other four controls switch between VISIBLE and GONE.
     */
    public void setBottomControlsVisible(final boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        setVisibilityIfChanged(lockButtonView, visibility);
        setVisibilityIfChanged(fullscreenIcon, visibility);
        setVisibilityIfChanged(lockIcon, visibility);
        setVisibilityIfChanged(rotateIcon, visibility);
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.setAlpha(visible ? 1f : 0f);
        }
    }

    public void setDismissAction(final Runnable action) {
        this.dismissAction = action;
    }

    public void resetSliderPanel() {
        sliderController.showBrightnessPanel();
    }

    /**
     * Sets visibility directly rather than through setVisibilityIfChanged, so bringToFront runs on
     * every call and keeps the panel above its siblings.
     */
    public void showSeekPreview() {
        if (lockPanel == null) {
            return;
        }
        lockPanel.setVisibility(View.VISIBLE);
        lockPanel.bringToFront();
    }

    /**
     * Adapts slider controller events to VideoPlayerUiActionCallbacks, one forwarding call per
     * event. Being static, it holds only the callbacks passed in, not the outer instance.
     */
    private static final class SliderCallback implements VideoLandscapeSliderPanelController.Callback {
        private final VideoPlayerUiActionCallbacks callbacks;

        private SliderCallback(final VideoPlayerUiActionCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void onDragStart() {
            if (callbacks != null) {
                callbacks.onBackClick();
            }
        }

        @Override
        public void setTracking(boolean tracking) {
            if (callbacks != null) {
                callbacks.onLockChanged(tracking);
            }
        }

        @Override
        public void onBrightnessTouchDown() {
            if (callbacks != null) {
                callbacks.onCoverClick();
            }
        }

        @Override
        public void onVolumeChanged(final int percent) {
            if (callbacks != null) {
                callbacks.onSeekTo(percent);
            }
        }

        @Override
        public void onBrightnessChanged(final int percent) {
            if (callbacks != null) {
                callbacks.onVolumeChanged(percent);
            }
        }

        @Override
        public boolean isTouchEnabled() {
            // Touch is disabled when no callbacks exist. Otherwise it follows shouldInterceptBack.
            return callbacks != null && callbacks.shouldInterceptBack();
        }

        @Override
        public void onDragCommit(final boolean volume) {
            if (callbacks != null) {
                callbacks.onMuteChanged(volume);
            }
        }

        @Override
        public void onVolumeTouchDown() {
            if (callbacks != null) {
                callbacks.onFullscreenToggle();
            }
        }

        @Override
        public void onDragModeChanged(final boolean immersive) {
            if (callbacks != null) {
                callbacks.onPlayingChanged(immersive);
            }
        }

        @Override
        public void onDragCancel(final boolean locked) {
            if (callbacks != null) {
                callbacks.onCollectChanged(locked);
            }
        }
    }
}
