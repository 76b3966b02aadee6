/*
 * Wraps the portrait-mode player controls found under one root view, and drives their click
 * wiring, visibility, progress bar, play icon, title and the slider panel's placement. The
 * constructor looks each view up once, and most methods then skip any view that was not found. The
 * three saved visibility fields are the only mutable state: saveAndHideControls fills them and
 * restoreControls reads them back, so the two are meant to be called as a pair in that order.
 * adjustVideoLayout places the slider panel just below a vertically centered landscape video.
 */
package video.fullscreen.controls;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;
import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder;
import com.zaltatro.pulu.video.fullscreen.widget.ViewHitTester;

import videores.DrawableIds;
import videores.StringIds;
import videores.ViewIds;

/**
 * 竖屏控制视图集合。
 */
public final class PortraitControls {
    /**
     * Used for hit-test gating, layout bounds in adjustVideoLayout and resource lookups in
     * setPlayIcon and setTitle.
     */
    private final View controlPanel;
    private final View backButton;
    private final View sliderPanel;
    private final View fullscreenButton;
    private final ImageView playButton;
    private final TextView titleView;
    private final View seekBarContainer;
    private final SeekBar progressBar;
    /**
     * Until saveAndHideControls first runs, restoreControls falls back to these defaults: VISIBLE,
     * GONE, VISIBLE. They hold the visibilities of backButton, sliderPanel and fullscreenButton,
     * in that order.
     */
    private int savedTopBarVisibility = View.VISIBLE;
    private int savedBackVisibility = View.GONE;
    private int savedSliderVisibility = View.VISIBLE;

    /**
     * Any lookup may return null if the root's layout lacks that id. The seek bar's max is applied
     * at once, so later setProgress values are read on that scale.
     */
    PortraitControls(final View root, final int seekBarMax) {
        controlPanel = root.findViewById(ViewIds.portraitControlPanel);
        backButton = root.findViewById(ViewIds.portraitBack);
        sliderPanel = root.findViewById(ViewIds.portraitSliderPanel);
        fullscreenButton = root.findViewById(ViewIds.portraitFullscreen);
        playButton = root.findViewById(ViewIds.portraitPlay);
        titleView = root.findViewById(ViewIds.portraitTitle);
        seekBarContainer = root.findViewById(ViewIds.portraitSeekBarContainer);
        progressBar = root.findViewById(ViewIds.portraitSeekBar);
        if (progressBar != null) {
            progressBar.setMax(seekBarMax);
        }
    }

    /**
     * Lets the save step record a sensible value for a view that is absent from the layout.
     */
    private int getVisibilityOr(final View view, final int defaultValue) {
        return view == null ? defaultValue : view.getVisibility();
    }

    /**
     * Silently ignores null views, and skips the call when the visibility is already the requested
     * one.
     */
    private void setVisibilityIfChanged(final View view, final int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * A null callbacks object leaves every listener unset. Each view found is wired to exactly one
     * callback method, as listed below. A repeated call replaces the earlier listeners.
     */
    public void bindClickListeners(final VideoPlayerUiActionCallbacks callbacks) {
        if (callbacks == null) {
            return;
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onDanmakuClick();
                }
            });
        }
        if (sliderPanel != null) {
            sliderPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onErrorShown();
                }
            });
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onShareClick();
                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onPlayPauseClick();
                }
            });
        }
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onReplayClick();
                }
            });
        }
    }

    /**
     * The container and bar are passed together with the PORTRAIT_IMMERSIVE mode. All seek
     * handling is left to VideoProgressSeekBinder.
     */
    public void bindSeekBar(final VideoProgressSeekBinder.Callback callback) {
        VideoProgressSeekBinder.bind(seekBarContainer, progressBar, VideoProgressSeekBinder.ScreenMode.PORTRAIT_IMMERSIVE, callback);
    }

    /**
     * May return null when the panel is not in the layout.
     */
    public android.view.View getSliderPanel() {
        return sliderPanel;
    }

    public android.view.View getTopBarView() {
        return controlPanel;
    }

    /**
     * It hides with INVISIBLE rather than GONE, so the views keep their layout space and nothing
     * shifts. Calling this twice without a restore in between would record INVISIBLE as the saved
     * state.
     */
    public void saveAndHideControls() {
        savedTopBarVisibility = getVisibilityOr(backButton, View.VISIBLE);
        savedBackVisibility = getVisibilityOr(sliderPanel, View.GONE);
        savedSliderVisibility = getVisibilityOr(fullscreenButton, View.VISIBLE);
        setVisibilityIfChanged(backButton, View.INVISIBLE);
        setVisibilityIfChanged(sliderPanel, View.INVISIBLE);
        setVisibilityIfChanged(fullscreenButton, View.INVISIBLE);
    }

    /**
     * Counts only VISIBLE as showing; INVISIBLE and GONE both give false.
     */
    public boolean isSliderPanelShowing() {
        return sliderPanel != null && sliderPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * While the control panel is missing or not VISIBLE, touches never count as being on the
     * controls. Only these four views are tested, so touches on the play button or title are not
     * included.
     */
    public boolean isTouchOnControls(final float x, final float y) {
        if (controlPanel == null || controlPanel.getVisibility() != View.VISIBLE) {
            return false;
        }
        return ViewHitTester.hitTestAny(x, y, backButton, sliderPanel, fullscreenButton, seekBarContainer);
    }

    /**
     * Puts back the values captured by the last saveAndHideControls, or the field defaults if it
     * never ran.
     */
    public void restoreControls() {
        setVisibilityIfChanged(backButton, savedTopBarVisibility);
        setVisibilityIfChanged(sliderPanel, savedBackVisibility);
        setVisibilityIfChanged(fullscreenButton, savedSliderVisibility);
    }

    /**
     * Hiding uses GONE, unlike saveAndHideControls. When shown, the panel is raised to the top of
     * its parent's drawing order so sibling views do not cover it.
     */
    public void setSliderPanelVisible(final boolean visible) {
        setVisibilityIfChanged(sliderPanel, visible ? View.VISIBLE : View.GONE);
        if (visible && sliderPanel != null) {
            sliderPanel.bringToFront();
        }
    }

    public void setControlPanelVisible(final boolean visible) {
        setVisibilityIfChanged(controlPanel, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The value is interpreted against the max set in the constructor.
     */
    public void setProgress(final int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * The height is compared first so that an unchanged value does not trigger a new layout
     * request through setLayoutParams.
     */
    public void setSeekBarHeight(final int height) {
        if (progressBar == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        if (layoutParams.height == height) {
            return;
        }
        layoutParams.height = height;
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * parentSize is read as {width, height}. heightPercent is added to the computed top margin as
     * a plain pixel offset, and minMargin stands in for the panel's height before it has been
     * measured.
     */
    public void adjustVideoLayout(final IVideo video, final int[] parentSize, final int heightPercent, final int minMargin) {
        if (sliderPanel == null || video == null || parentSize == null || parentSize.length < 2) {
            return;
        }

        final int videoWidth = video.getOriginVideoWidth();
        final int videoHeight = video.getOriginVideoHeight();
        final int parentWidth = parentSize[0];
        final int parentHeight = parentSize[1];
        // Only landscape sources (width greater than height) with positive sizes are handled;
        // portrait or square videos leave the layout untouched.
        if (videoWidth <= 0 || videoHeight <= 0 || videoWidth <= videoHeight || parentWidth <= 0 || parentHeight <= 0) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = sliderPanel.getLayoutParams();
        if (!(layoutParams instanceof ConstraintLayout.LayoutParams)) {
            return;
        }

        // 面板顶部对齐到垂直居中显示的横向视频画面底边
        final int videoRenderHeight = Math.round(parentWidth * ((float) videoHeight / videoWidth));
        // Example: a 1080x1920 parent with a 1920x1080 video gives a render height of round(1080 ×
        // 0.5625) = 608. The top margin is then (608 + 1920) / 2 = 1264, which equals the 656 px
        // gap above the video plus its 608 px height. The clamp keeps the height between 1 and the
        // parent height.
        final int clampedVideoHeight = Math.max(1, Math.min(videoRenderHeight, parentHeight));
        final int topMargin = (clampedVideoHeight + parentHeight) / 2;
        // The panel must end above this bottom. The control panel's measured height is preferred,
        // and the parent height is used while the panel is still unmeasured.
        final int parentBottom = controlPanel != null && controlPanel.getHeight() > 0
                ? controlPanel.getHeight()
                : parentHeight;
        final int panelHeight = sliderPanel != null && sliderPanel.getHeight() > 0
                ? sliderPanel.getHeight()
                : minMargin;
        // This keeps the whole panel inside the bottom bound and never lets the margin go
        // negative. Example: margin 1264, offset 0, bottom 1920, panel 200 gives min(1264, 1720) =
        // 1264.
        final int clampedTopMargin = Math.max(0, Math.min(topMargin + heightPercent, parentBottom - panelHeight));

        final ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        // If every constraint and margin already matches, the method returns early. This avoids a
        // new layout pass each time it is called with the same sizes.
        final boolean alreadyUpdated =
                constraintLayoutParams.topToTop == ConstraintLayout.LayoutParams.PARENT_ID
                        && constraintLayoutParams.startToStart == ConstraintLayout.LayoutParams.PARENT_ID
                        && constraintLayoutParams.endToEnd == ConstraintLayout.LayoutParams.PARENT_ID
                        && constraintLayoutParams.bottomToBottom == ConstraintLayout.LayoutParams.UNSET
                        && constraintLayoutParams.horizontalBias == 0.5f
                        && constraintLayoutParams.topMargin == clampedTopMargin
                        && constraintLayoutParams.leftMargin == 0
                        && constraintLayoutParams.rightMargin == 0
                        && constraintLayoutParams.bottomMargin == 0;
        if (alreadyUpdated) {
            return;
        }

        // The panel is pinned to the parent's top and centered horizontally. Its bottom constraint
        // is cleared, so only topMargin sets its vertical position.
        constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        constraintLayoutParams.horizontalBias = 0.5f;
        constraintLayoutParams.topMargin = clampedTopMargin;
        constraintLayoutParams.leftMargin = 0;
        constraintLayoutParams.rightMargin = 0;
        constraintLayoutParams.bottomMargin = 0;
        sliderPanel.setLayoutParams(constraintLayoutParams);
        sliderPanel.requestLayout();
    }

    /**
     * The icon and its content description are switched together, so the accessibility text always
     * matches the drawn state.
     */
    public void setPlayIcon(final boolean isPlaying) {
        if (playButton == null) {
            return;
        }
        playButton.setImageResource(isPlaying ? DrawableIds.playIconActive : DrawableIds.playIconInactive);
        playButton.setContentDescription(controlPanel.getResources().getString(isPlaying ? StringIds.playDescriptionActive : StringIds.playDescriptionInactive));
    }

    public void setTitle(final CharSequence title) {
        if (titleView == null) {
            return;
        }
        CharSequence displayTitle = title;
        // A null or empty title, or one equal to the placeholder string resource, is shown as "1x"
        // instead.
        if (TextUtils.isEmpty(displayTitle) || TextUtils.equals(title, controlPanel.getResources().getString(StringIds.titlePlaceholder))) {
            displayTitle = "1x";
        }
        titleView.setText(displayTitle);
    }
}
