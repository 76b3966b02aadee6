/*
 * Groups the feed-mode overlay views found under one root: header, top and bottom bars, close
 * button, progress and seek areas, a landscape bar and a pinch-gesture guide animation. The
 * constructor looks up every view once and tolerates any that are missing, so each method
 * null-checks before touching a view. saveAndHideViews records the top, bottom and guide states,
 * and restoreVisibility later puts them back, so the two are called as a pair. The two layout
 * methods place the bottom bar and the landscape bar from the video's aspect ratio and the parent
 * size, and they write ConstraintLayout params only when those differ.
 */
package video.fullscreen.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import videores.ViewIds;

import com.zaltatro.common.utils.WindowFlagUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;
import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder;
import com.zaltatro.pulu.video.fullscreen.widget.ViewHitTester;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 封装核心播放器的列表控件（Feed/竖屏）相关视图和动画。
 */
public final class PlayerOverlayViews {

    private final View headerView;
    private final View bottomBarView;
    private final View topBarView;
    private final View closeButtonView;
    private final TextView titleText;
    private final View progressContainer;
    private final View seekBarContainer;
    private final SeekBar progressBar;
    private final View guideOverlayView;
    private final View landscapeBarView;
    private final FrameLayout guideFrame;

    /**
     * Bottom margin of progressContainer as laid out at construction. applyProgressMargin adds its
     * offset to this base, so repeated calls replace the offset instead of accumulating it.
     */
    private final int bottomMarginBase;

    /**
     * Created only when both guideFrame and headerView exist; it stays null otherwise.
     */
    private PAGView pinchGuideView;
    /**
     * True only after the asset loaded and the view was configured without throwing. It gates
     * showPinchGuide and replayPinchGuide.
     */
    private boolean pinchGuideReady;
    /**
     * Set while a fade-out or hide is in progress, so fadeOutGuide does not start a second fade.
     * It is cleared by showPinchGuide and at the end of a fade; after hidePinchGuide it stays set
     * until the next showPinchGuide.
     */
    private boolean guideFading;
    /**
     * Mirrors the last setSeekBarVisible value. setControlsVisible shows seekBarContainer only
     * while this is true.
     */
    private boolean guideEnabled;
    /**
     * Values used if restoreVisibility runs before any saveAndHideViews: top bar visible, bottom
     * bar and guide gone.
     */
    private int savedControlsVisibility = View.VISIBLE;
    private int savedBottomVisibility = View.GONE;
    private int savedGuideVisibility = View.GONE;

    /**
     * seekMax becomes the progress bar maximum. The base bottom margin is read before any offset
     * is applied. setSeekBarVisible(false) makes the seek container start hidden with guideEnabled
     * false.
     */
    PlayerOverlayViews(@NonNull View root, int seekMax) {
        headerView = root.findViewById(ViewIds.header);
        bottomBarView = root.findViewById(ViewIds.bottomBar);
        topBarView = root.findViewById(ViewIds.topBar);
        closeButtonView = root.findViewById(ViewIds.closeButton);
        titleText = root.findViewById(ViewIds.title);
        progressContainer = root.findViewById(ViewIds.progressContainer);
        seekBarContainer = root.findViewById(ViewIds.seekBarContainer);
        progressBar = root.findViewById(ViewIds.progressBar);
        if (progressBar != null) {
            progressBar.setMax(seekMax);
        }
        guideOverlayView = root.findViewById(ViewIds.guideOverlay);
        landscapeBarView = root.findViewById(ViewIds.landscapeBar);
        guideFrame = root.findViewById(ViewIds.guideFrame);

        bottomMarginBase = getBottomMargin(progressContainer);
        setSeekBarVisible(false);
        initPinchGuide();
    }

    /**
     * Adds a full-size PAGView into guideFrame and loads the guide composition from the app
     * assets. If loading returns null or any call throws, pinchGuideReady stays false and
     * showPinchGuide does nothing. The animation repeat count is 2, and when playback ends the end
     * listener fades the overlay out through fadeOutGuide.
     */
    private void initPinchGuide() {
        if (guideFrame == null || headerView == null) {
            return;
        }
        try {
            pinchGuideView = new PAGView(headerView.getContext());
            guideFrame.addView(pinchGuideView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            PAGFile pagFile = PAGFile.Load(headerView.getContext().getAssets(), "cylevel_video_pinch_guide.pag");
            if (pagFile == null) {
                pinchGuideReady = false;
                return;
            }
            pinchGuideView.setComposition(pagFile);
            pinchGuideView.setRepeatCount(2);
            pinchGuideView.setScaleMode(2);
            pinchGuideView.addListener(new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    fadeOutGuide();
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                }

                @Override
                public void onAnimationUpdate(PAGView pagView) {
                }
            });
            pinchGuideReady = true;
        } catch (Throwable ignored) {
            pinchGuideReady = false;
        }
    }

    /**
     * Reapplies the states captured by saveAndHideViews to the top bar, bottom bar and guide
     * overlay. The progress and seek containers are not touched here.
     */
    public void restoreVisibility() {
        setVisibilityIfChanged(topBarView, savedControlsVisibility);
        setVisibilityIfChanged(bottomBarView, savedBottomVisibility);
        setVisibilityIfChanged(guideOverlayView, savedGuideVisibility);
    }

    /**
     * The progress container and the top bar follow visible directly. The seek container also
     * needs guideEnabled, so visible=true with guideEnabled=false still leaves it GONE.
     */
    public void setControlsVisible(boolean visible) {
        int controlsVisibility = visible ? View.VISIBLE : View.GONE;
        setVisibilityIfChanged(progressContainer, controlsVisibility);
        setVisibilityIfChanged(topBarView, controlsVisibility);
        setVisibilityIfChanged(seekBarContainer, controlsVisibility == View.VISIBLE && guideEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * bringToFront runs only when showing, so a visible bar is drawn above its siblings.
     */
    public void setBottomVisible(boolean visible) {
        setVisibilityIfChanged(bottomBarView, visible ? View.VISIBLE : View.GONE);
        if (visible && bottomBarView != null) {
            bottomBarView.bringToFront();
        }
    }

    public void setHeaderVisible(boolean visible) {
        setVisibilityIfChanged(headerView, visible ? View.VISIBLE : View.GONE);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * The flag is stored before the visibility changes, so later setControlsVisible calls honour
     * it.
     */
    public void setSeekBarVisible(boolean visible) {
        guideEnabled = visible;
        setVisibilityIfChanged(seekBarContainer, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Restarts the guide from the beginning. It cancels any running fade, sets alpha to 0 and
     * scale to 1, makes the overlay visible, replays the animation from frame zero and fades in
     * over 180 ms. Clearing guideFading first lets the next animation end fade the guide out
     * again.
     */
    public void showPinchGuide() {
        if (guideOverlayView == null || !pinchGuideReady) {
            return;
        }
        guideFading = false;
        guideOverlayView.animate().cancel();
        guideOverlayView.setAlpha(0f);
        guideOverlayView.setScaleX(1f);
        guideOverlayView.setScaleY(1f);
        guideOverlayView.setVisibility(View.VISIBLE);
        replayPinchGuide();
        guideOverlayView.animate()
                .alpha(1f)
                .setDuration(180L)
                .start();
    }

    /**
     * True when the overlay exists and the guide asset loaded; the overlay's current visibility is
     * not checked.
     */
    public boolean isGuideShowing() {
        return guideOverlayView != null && pinchGuideReady;
    }

    /**
     * Called from the PAG end listener. It returns early while a fade is running or when the
     * overlay is not visible. It fades alpha to 0 over 180 ms, then hides the overlay, restores
     * alpha to 1 so the next show starts from a known state, rewinds the animation and clears
     * guideFading.
     */
    private void fadeOutGuide() {
        if (guideOverlayView == null || guideFading || guideOverlayView.getVisibility() != View.VISIBLE) {
            return;
        }
        guideFading = true;
        guideOverlayView.animate().cancel();
        guideOverlayView.animate().alpha(0f)
                .setDuration(180L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (guideOverlayView != null) {
                            guideOverlayView.setVisibility(View.GONE);
                            guideOverlayView.setAlpha(1f);
                        }
                        resetPinchGuide();
                        guideFading = false;
                    }
                })
                .start();
    }

    /**
     * Hides the guide at once, without animation, and cancels any fade in progress. A later
     * animation end finds the overlay GONE and guideFading set, so it starts no fade.
     */
    public void hidePinchGuide() {
        if (guideOverlayView == null) {
            return;
        }
        guideFading = true;
        guideOverlayView.animate().cancel();
        guideOverlayView.setAlpha(1f);
        guideOverlayView.setScaleX(1f);
        guideOverlayView.setScaleY(1f);
        guideOverlayView.setVisibility(View.GONE);
        resetPinchGuide();
    }

    /**
     * Stops, rewinds to progress 0 and flushes so the first frame is rendered before play starts.
     * Exceptions from the PAG view are swallowed.
     */
    private void replayPinchGuide() {
        if (pinchGuideView == null || !pinchGuideReady) {
            return;
        }
        try {
            pinchGuideView.stop();
            pinchGuideView.setProgress(0);
            pinchGuideView.flush();
            pinchGuideView.play();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same rewind as replayPinchGuide but without play, leaving the first frame ready. It requires
     * only that the view exists, not pinchGuideReady.
     */
    private void resetPinchGuide() {
        if (pinchGuideView == null) {
            return;
        }
        try {
            pinchGuideView.stop();
            pinchGuideView.setProgress(0);
            pinchGuideView.flush();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Places the bottom bar just below the picture of a landscape video scaled to the parent width
     * and centred vertically. Portrait or square videos, unknown sizes and non-ConstraintLayout
     * params leave the layout unchanged. parentSize is {width, height}, and blockHeight is used
     * only while the bar has not been measured.
     */
    public void layoutBottomBar(@Nullable IVideo video, @Nullable int[] parentSize, int gapPx, int blockHeight) {
        if (bottomBarView == null || video == null || parentSize == null || parentSize.length < 2) {
            return;
        }
        ViewGroup.LayoutParams lp = bottomBarView.getLayoutParams();
        if (!(lp instanceof ConstraintLayout.LayoutParams)) {
            return;
        }

        int vw = video.getOriginVideoWidth();
        int vh = video.getOriginVideoHeight();
        int pw = parentSize[0];
        int ph = parentSize[1];

        int topMargin;
        // 仅横向视频：把底部栏放在画面下沿之下，且不压住进度区域
        if (vw > 0 && vh > 0 && vw > vh && pw > 0 && ph > 0) {
            // Example: parent 1080x2340 and video 1920x1080 give rate 0.5625 and videoH
            // round(607.5) = 608. bottomOfVideo is then (2340+608)/2 = 1474, so with a gap of 24
            // topMargin starts at 1498.
            float rate = (float) vh / (float) vw;
            int videoH = Math.round((float) pw * rate);
            // Clamped to [1, ph], so a very wide ratio cannot give zero height and the picture
            // cannot exceed the parent.
            videoH = Math.max(1, Math.min(videoH, ph));
            int bottomOfVideo = (ph + videoH) / 2;
            int actualBlockHeight = bottomBarView.getHeight() > 0 ? bottomBarView.getHeight() : blockHeight;
            topMargin = bottomOfVideo + gapPx;

            // Once the progress container is laid out (top > 0), it caps the bar so the bar ends
            // gapPx above the progress area. For example, progressTop 2000 with bar height 200 and
            // gap 24 caps topMargin at 1776.
            if (progressContainer != null && progressContainer.getTop() > 0) {
                int progressTop = progressContainer.getTop();
                int maxTop = progressTop - actualBlockHeight - gapPx;
                topMargin = Math.min(topMargin, maxTop);
            }
            // Keeps the bar inside the parent, then never negative; the zero floor is applied
            // last, so it wins when the parent is shorter than the bar.
            topMargin = Math.min(topMargin, ph - actualBlockHeight);
            topMargin = Math.max(0, topMargin);
        } else {
            return;
        }

        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
        // When the params already match, setLayoutParams and requestLayout are skipped, which
        // avoids a layout pass on every call.
        if (clp.topToTop == ConstraintLayout.LayoutParams.PARENT_ID
                && clp.startToStart == ConstraintLayout.LayoutParams.PARENT_ID
                && clp.endToEnd == ConstraintLayout.LayoutParams.PARENT_ID
                && clp.bottomToBottom == -1
                && clp.horizontalBias == 0.5f
                && clp.topMargin == topMargin
                && clp.leftMargin == 0
                && clp.rightMargin == 0
                && clp.bottomMargin == 0) {
            return;
        }
        // Anchors to the parent's top, start and end with no bottom constraint, so only topMargin
        // sets the vertical position and the bar stays horizontally centred.
        clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.bottomToBottom = -1;
        clp.horizontalBias = 0.5f;
        clp.topMargin = topMargin;
        clp.leftMargin = 0;
        clp.rightMargin = 0;
        clp.bottomMargin = 0;
        bottomBarView.setLayoutParams(clp);
        bottomBarView.requestLayout();
    }

    /**
     * Centres the landscape bar vertically within the video picture. With no video, or a portrait
     * or square one, the whole parent height counts as the picture. An unmeasured bar is taken as
     * 176 dp tall.
     */
    public void layoutLandscapeBar(@Nullable IVideo video, @Nullable int[] parentSize) {
        if (landscapeBarView == null || parentSize == null || parentSize.length < 2) {
            return;
        }
        ViewGroup.LayoutParams lp = landscapeBarView.getLayoutParams();
        if (!(lp instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        int pw = parentSize[0];
        int ph = parentSize[1];
        if (pw <= 0 || ph <= 0) {
            return;
        }

        int barHeight = landscapeBarView.getHeight();
        if (barHeight <= 0) {
            barHeight = dpToPx(landscapeBarView.getContext(), 176);
        }

        int topMargin;
        int videoH = ph;
        int offset = 0;
        if (video != null) {
            int vw = video.getOriginVideoWidth();
            int vh = video.getOriginVideoHeight();
            if (vw > 0 && vh > 0 && vw > vh) {
                float rate = (float) vh / (float) vw;
                videoH = Math.round((float) pw * rate);
                videoH = Math.max(1, Math.min(videoH, ph));
                offset = (ph - videoH) / 2;
            }
        }
        // 在视频画面区域内垂直居中
        topMargin = offset + (videoH - barHeight) / 2;
        // Example: parent 1080x2340, video 1920x1080 and bar 462 px give videoH 608 and offset
        // 866. topMargin is then 866 + (608-462)/2 = 939, and the clamp keeps the bar within the
        // parent.
        topMargin = Math.max(0, Math.min(topMargin, ph - barHeight));

        // Same no-change check and parent anchoring as in layoutBottomBar.
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
        if (clp.topToTop == ConstraintLayout.LayoutParams.PARENT_ID
                && clp.startToStart == ConstraintLayout.LayoutParams.PARENT_ID
                && clp.endToEnd == ConstraintLayout.LayoutParams.PARENT_ID
                && clp.bottomToBottom == -1
                && clp.horizontalBias == 0.5f
                && clp.topMargin == topMargin
                && clp.leftMargin == 0
                && clp.rightMargin == 0
                && clp.bottomMargin == 0) {
            return;
        }
        clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.bottomToBottom = -1;
        clp.horizontalBias = 0.5f;
        clp.topMargin = topMargin;
        clp.leftMargin = 0;
        clp.rightMargin = 0;
        clp.bottomMargin = 0;
        landscapeBarView.setLayoutParams(clp);
        landscapeBarView.requestLayout();
    }

    /**
     * Runs only on API 19 and above, and from API 21 it also sets layout-fullscreen system UI
     * flags on the top bar through a helper. It then adds the status bar height to the top bar's
     * existing top margin. The addition is relative, so each call pushes the bar down by another
     * status-bar height.
     */
    public void applyStatusBarPadding(@Nullable Context context) {
        if (topBarView == null || context == null) {
            return;
        }
        if (SystemUtils.getSdkInt() < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (SystemUtils.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            WindowFlagUtils.applySystemUiFlags(topBarView, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, 16);
        }
        ViewGroup.LayoutParams lp = topBarView.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
        int statusBarHeight = SystemUtils.getStatusBarHeight(context);
        margin.topMargin += statusBarHeight;
        topBarView.setLayoutParams(margin);
    }

    /**
     * Sets the progress container's bottom margin to the construction-time base plus offset. For
     * example, base 12 and offset 40 give 52, and a second call with 40 changes nothing.
     */
    public void applyProgressMargin(int offset) {
        applyBottomMargin(progressContainer, bottomMarginBase, offset);
    }

    /**
     * With null callbacks no listeners are set. The close button routes to onBackClick and the
     * bottom bar to onMoreClick. The progress container gets an empty listener, which makes it
     * clickable, so taps on it are consumed there rather than passing to views beneath.
     */
    public void bindClicks(@Nullable VideoPlayerUiActionCallbacks callbacks) {
        if (callbacks == null) {
            return;
        }
        if (progressContainer != null) {
            progressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (closeButtonView != null) {
            closeButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onBackClick();
                }
            });
        }
        if (bottomBarView != null) {
            bottomBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onMoreClick();
                }
            });
        }
    }

    /**
     * Hands seek handling of the feed seek container and progress bar to the shared binder in
     * portrait-normal mode; the callback may be null.
     */
    public void bindSeekBar(@Nullable VideoProgressSeekBinder.Callback callback) {
        VideoProgressSeekBinder.bind(seekBarContainer, progressBar, VideoProgressSeekBinder.ScreenMode.PORTRAIT_NORMAL, callback);
    }

    /**
     * Replaces the progress drawable and sets the bar height; setProgressHeight skips the layout
     * update when the height is unchanged.
     */
    public void setProgressStyle(@Nullable Drawable drawable, int heightPx) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(drawable);
            setProgressHeight(progressBar, heightPx);
        }
    }

    public void setProgressStyleFlag(@Nullable Drawable drawable, int heightPx, boolean immersive) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(drawable);
            setProgressHeight(progressBar, heightPx);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getBottomView() {
        return bottomBarView;
    }

    public View getGuideContainer() {
        return guideOverlayView;
    }

    /**
     * Returns 0 when there is no progress bar.
     */
    public int getProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    /**
     * When video is null the close button is left as it is.
     */
    public void setCloseVisible(@Nullable Context context, @Nullable IVideo video, boolean visible) {
        if (video == null) {
            return;
        }
        if (closeButtonView != null) {
            closeButtonView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Records the current visibility of the top bar, bottom bar and guide overlay, then hides all
     * three, so restoreVisibility can bring them back; a missing view records its default. Two
     * calls in a row save the hidden GONE states and lose the earlier ones.
     */
    public void saveAndHideViews() {
        savedControlsVisibility = getVisibilityOr(topBarView, View.VISIBLE);
        savedBottomVisibility = getVisibilityOr(bottomBarView, View.GONE);
        savedGuideVisibility = getVisibilityOr(guideOverlayView, View.GONE);
        setVisibilityIfChanged(topBarView, View.GONE);
        setVisibilityIfChanged(bottomBarView, View.GONE);
        setVisibilityIfChanged(guideOverlayView, View.GONE);
    }

    public boolean isBottomVisible() {
        return bottomBarView != null && bottomBarView.getVisibility() == View.VISIBLE;
    }

    /**
     * Touches count only while the header is visible; then a point inside any of the listed
     * overlay views is a hit.
     */
    public boolean isTouchInside(float x, float y) {
        if (headerView == null || headerView.getVisibility() != View.VISIBLE) {
            return false;
        }
        return ViewHitTester.hitTestAny(x, y, topBarView, progressContainer, seekBarContainer, bottomBarView, guideOverlayView);
    }

    /**
     * Ignores null views and skips setVisibility when the state is already the requested one.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    private int getVisibilityOr(View view, int fallback) {
        return view == null ? fallback : view.getVisibility();
    }

    /**
     * The bar must already have layout params; they are written back only when the height differs.
     */
    private void setProgressHeight(SeekBar progressView, int heightPx) {
        if (progressView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = progressView.getLayoutParams();
        if (lp.height == heightPx) {
            return;
        }
        lp.height = heightPx;
        progressView.setLayoutParams(lp);
    }

    /**
     * Views without margin params are left unchanged.
     */
    private void applyBottomMargin(View view, int baseMargin, int offset) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
        int newBottomMargin = baseMargin + offset;
        if (margin.bottomMargin == newBottomMargin) {
            return;
        }
        margin.bottomMargin = newBottomMargin;
        view.setLayoutParams(margin);
    }

    /**
     * Rounds density times dp; for example, 176 dp at density 3.0 gives 528 px.
     */
    private int dpToPx(@NonNull Context context, int dp) {
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * A missing view or params without margins yield 0, which then serves as the base margin.
     */
    private int getBottomMargin(View view) {
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
    }
}
