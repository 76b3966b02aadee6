/*
 * Drives a floating mini player that can be dragged: a small collapsed bar with a rotating cover,
 * which a tap widens to show title, artist and previous/play/next controls. The bar's position
 * lives in the RelativeLayout margins of collapsedContainer, anchored to the right edge or to the
 * left edge. A drag of the expanded bar moves it with translation, and the release folds that
 * translation back into the margins. Expanding, collapsing and edge snapping run as
 * ValueAnimators. The expanded, anchoredStart and animator fields are shared state that every
 * touch path checks before acting. Track data reaches the bar from local broadcasts, an EventBus
 * subscription and a 500 ms handler poll. updateVisibility(true) sets these up, and hiding the bar
 * or detaching it from its window takes them down. The collapsed position is stored in
 * CylevelPrefs and restored on each layout.
 */
package app.floatingbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.broadcast.BroadcastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.additionalui.playingbar.KG11PlayingBarBackground;
import com.zaltatro.android.app.playbar.PlayBarCoverView;
import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.common.base.ICylevelFloatingPlayingBar;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.CylevelPrefs;
import app.mix.MixParams;
import app.realtime.ConfigManager2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The host adds getView() to its hierarchy and then controls the bar only through updateVisibility
 * and destroy. Every other method runs from touches, animator callbacks, posted runnables or
 * playback events on the main thread.
 */
public class FloatingPlayingBar implements ICylevelFloatingPlayingBar {
    private static final String TAG = "CylevelFloatingBar";
    /**
     * Milliseconds that the expanded bar stays open with no interaction. Each button press and
     * each finished snap restarts the wait.
     */
    private static final int AUTO_COLLAPSE_DELAY = 5000;
    /**
     * Widths and heights in this group are in dp and pass through SystemUtils.dipToPx before use.
     * EXPAND_HEIGHT also serves as the width at which an expand reveals its controls.
     */
    private static final int EXPAND_WIDTH = 230;
    private static final int EXPAND_HEIGHT = 88;
    private static final int COLLAPSE_WIDTH = 50;
    private static final int ANIMATION_DURATION = 280;
    /**
     * At 18 degrees per second the cover makes one full turn in 20 seconds.
     */
    private static final int ROTATION_DEGREES_PER_SECOND = 18;
    private static final int PROGRESS_UPDATE_INTERVAL = 500;
    /**
     * The same dp value sets both edgeMargin (the horizontal inset used by snapping) and minMargin
     * (the lowest bottom margin).
     */
    private static final int EDGE_MARGIN_DP = 20;
    /**
     * Default bottom margin in dp, used only when no position has been saved. It is clamped to the
     * vertical bounds.
     */
    private static final int DEFAULT_BOTTOM_MARGIN = 44;
    /**
     * Preference keys for the collapsed bar's right and bottom margins, stored in pixels.
     */
    private static final String KEY_RIGHT_MARGIN = "cylevel_floating_bar_right_margin";
    private static final String KEY_BOTTOM_MARGIN = "cylevel_floating_bar_bottom_margin";

    private static final ConfigKey enableConfigKey = new ConfigKey("listen.switchparam.cylevel.floating_bar_enable");

    /**
     * Static switch that callers can read before they create a bar. It reads the config key
     * through ConfigManager2, with true as the default argument.
     */
    public static boolean isEnabled() {
        return ConfigManager2.getInstance().getBoolean(enableConfigKey, true);
    }

    /**
     * The whole inflated layout. Only a VISIBLE rootView that is attached to a window passes
     * isVisibleAndAttached, and most updates check that first.
     */
    private final View rootView;

    /**
     * Shown only while the bar is fully expanded. A click on it collapses the bar.
     */
    private final View outsideTouchView;
    private final TextView titleView;
    private final TextView artistView;
    private final ImageView prevButton;
    private final ImageView playPauseButton;
    private final ImageView nextButton;

    /**
     * The view that moves and resizes. Its layout width animates between the collapsed and
     * expanded sizes, and its margins hold the on-screen position.
     */
    private final ViewGroup collapsedContainer;
    private final KG11PlayingBarBackground shadowBackground;
    private final PlayBarCoverView coverView;
    /**
     * Receives every tap and drag on the bar, including presses on the control buttons, which are
     * hit-tested by hand. It is hidden while an expand animation runs.
     */
    private final View touchOverlay;

    /**
     * Width animation for expand or collapse. It is non-null only while an animation is pending or
     * running, and its listeners clear it.
     */
    private ValueAnimator sizeAnimator;
    private ValueAnimator snapAnimator;
    /**
     * Becomes true once an expand has revealed its controls, so onAnimationEnd does not reveal and
     * refresh them a second time.
     */
    private boolean widthSettled;
    private boolean expanded;
    /**
     * True between beginExpand and its posted onExpandStart. isAnimating counts this gap so a
     * second tap cannot start another expand.
     */
    private boolean expandPending;
    /**
     * Request token. Each beginExpand and each cancelSizeAnimation increments it, so a posted
     * onExpandStart that carries an older value does nothing.
     */
    private int expandSeq;
    /**
     * Each updateVisibility call increments this token, and only the newest deferred reveal in
     * onAttachedFrame may make the bar visible.
     */
    private int attachSeq;
    private boolean busRegistered;
    private boolean receiverRegistered;
    private boolean rotating;
    private boolean dragging;
    /**
     * Copy of anchoredStart taken at the start of an expanded drag. It makes the release write to
     * the same margin that was recorded at down.
     */
    private boolean dragFromStart;
    /**
     * True when the bar is positioned by its left margin (anchorLeft). False when it is positioned
     * by its right margin (anchorRight).
     */
    private boolean anchoredStart;
    /**
     * rotateStartTime and rotateStartAngle form the time base for the cover's rotation.
     */
    private long rotateStartTime;
    private float rotateStartAngle;
    private int touchSlop;
    private int edgeMargin;
    private int minMargin;
    private int defaultInset;
    /**
     * A value of zero in maxBottomMargin, minRightMargin and maxRightMargin means the bounds have
     * not been computed. resetBounds sets them to zero, and the drag code recomputes them when
     * both maxima are zero.
     */
    private int minBottomMargin;
    private int maxBottomMargin;
    private int minRightMargin;
    private int maxRightMargin;
    /**
     * lastRawX and lastRawY hold the previous event's screen position, used for the per-event drag
     * deltas. downRawX and downRawY hold the gesture's start point, used for the touch-slop
     * checks.
     */
    private float lastRawX;
    private float lastRawY;
    private long downTime;
    private float downRawX;
    private float downRawY;
    /**
     * Margins recorded at ACTION_DOWN of an expanded drag. On release the final margins are these
     * values plus the accumulated translation.
     */
    private int downLeftMargin;
    private int downRightMargin;
    private int downBottomMargin;
    /**
     * Control button found under the finger at ACTION_DOWN while expanded. The overlay consumes
     * the whole gesture, so on release onDragTouch calls performClick itself.
     */
    private View pressedView;

    /**
     * Computes the angle from the time elapsed since rotation started rather than adding a step
     * each frame, so dropped frames do not slow the spin. For example, 2500 ms gives 2.5 × 18 = 45
     * degrees added to rotateStartAngle. The callback reposts itself every frame.
     */
    private final Choreographer.FrameCallback rotationFrame =
            new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // Ends the frame loop once the bar is hidden or playback stops. Without this
                    // check the callback would repost forever.
                    if (!shouldShowBar()) {
                        stopRotation();
                        return;
                    }
                    float degrees = (SystemClock.uptimeMillis() - rotateStartTime) / 1000f * ROTATION_DEGREES_PER_SECOND;
                    View imageView = coverView.getImageView();
                    if (imageView != null) {
                        imageView.setRotation(rotateStartAngle + degrees);
                    }
                    Choreographer.getInstance().postFrameCallback(this);
                }
            };
    /**
     * Main-looper handler that runs both the progress poll and the auto-collapse timer.
     */
    private final Handler handler;
    private final BroadcastReceiver playbackReceiver;
    private final Runnable progressRunnable;
    private final Runnable autoCollapseRunnable;
    private final View.OnAttachStateChangeListener attachListener;
    private final ComponentCallbacks configCallbacks;

    /**
     * Creates the listeners before it inflates the layout and wires up the views. The attach
     * listener reads configCallbacks only when the view attaches, which happens after this
     * constructor has assigned it.
     */
    public FloatingPlayingBar(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.playbackReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Broadcasts that arrive while the bar is hidden are dropped. The reveal path
                // refreshes everything when the bar becomes visible again.
                String action = intent.getAction();
                if (!isVisibleAndAttached()) {
                    return;
                }
                // A meta change causes a full refresh, including the cover. A play-state change
                // updates only the icon and the progress.
                if ("com.zaltatro.android.music.metachanged".equals(action)) {
                    refreshAll();
                } else if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                    updatePlayIcon();
                    updateProgress();
                }
            }
        };
        // Reposts itself every 500 ms. The chain stops by itself once the bar is hidden or
        // detached, and scheduleProgressUpdate must restart it.
        this.progressRunnable = new Runnable() {
            public void run() {
                if (!isVisibleAndAttached()) {
                    return;
                }
                updateProgress();
                handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
            }
        };
        this.autoCollapseRunnable = new Runnable() {
            public void run() {
                // The state is checked again when the timer fires, because the bar may have
                // collapsed or started an animation during the 5 second wait.
                if (expanded && isVisibleAndAttached() && !isAnimating()) {
                    beginCollapse();
                }
            }
        };
        // Configuration callbacks are registered only while the view is attached. A detach stops
        // every timer, animation and subscription. A reattach does not register the bus again; the
        // next updateVisibility(true) does.
        this.attachListener = new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(@NonNull View view) {
                rootView.getContext().registerComponentCallbacks(configCallbacks);
            }

            public void onViewDetachedFromWindow(@NonNull View view) {
                rootView.getContext().unregisterComponentCallbacks(configCallbacks);
                cancelAutoCollapse();
                cancelSnap();
                cancelSizeAnimation();
                cancelProgressUpdate();
                stopRotation();
                unregisterBus();
            }
        };
        // Any configuration change snaps the bar back to collapsed and lays out its position
        // again, because every bound depends on the parent's size.
        this.configCallbacks = new ComponentCallbacks() {
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                resetLayout();
            }

            public void onLowMemory() {
            }
        };
        // Inflated with no parent, so the view that adds rootView decides its layout params.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.cylevel_floating_playing_bar, (ViewGroup) null);
        // Lets the children draw outside their own bounds.
        if (this.rootView instanceof ViewGroup) {
            ((ViewGroup) this.rootView).setClipChildren(false);
        }
        // edgeMargin and minMargin both come from EDGE_MARGIN_DP, so they are equal in pixels.
        this.edgeMargin = SystemUtils.dipToPx(EDGE_MARGIN_DP);
        this.minMargin = SystemUtils.dipToPx(EDGE_MARGIN_DP);
        this.defaultInset = SystemUtils.dipToPx(DEFAULT_BOTTOM_MARGIN);
        // Movement beyond the system touch slop on either axis turns a press into a drag.
        // exceedsTouchSlop applies this test.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.outsideTouchView = this.rootView.findViewById(R.ViewIdResources.cylevel_float_outside_touch);
        this.titleView = (TextView) this.rootView.findViewById(R.ViewIdResources.cylevel_float_expand_title);
        this.artistView = (TextView) this.rootView.findViewById(R.ViewIdResources.cylevel_float_expand_artist);
        this.prevButton = (ImageView) this.rootView.findViewById(R.ViewIdResources.cylevel_float_btn_prev);
        this.playPauseButton = (ImageView) this.rootView.findViewById(R.ViewIdResources.cylevel_float_btn_play_pause);
        this.nextButton = (ImageView) this.rootView.findViewById(R.ViewIdResources.cylevel_float_btn_next);
        this.collapsedContainer = (ViewGroup) this.rootView.findViewById(R.ViewIdResources.cylevel_float_collapsed_main);
        this.shadowBackground = (KG11PlayingBarBackground) this.rootView.findViewById(R.ViewIdResources.cylevel_float_collapsed_shadow);
        this.coverView = (PlayBarCoverView) this.rootView.findViewById(R.ViewIdResources.cylevel_float_cover);
        this.touchOverlay = this.rootView.findViewById(R.ViewIdResources.cylevel_float_touch_overlay);
        setupShadow();
        setupClicks();
        setupTouch();
        this.rootView.addOnAttachStateChangeListener(this.attachListener);
        // Positioning is posted because the container has no size until the first layout pass, and
        // updateBounds skips its work while the size is zero.
        this.collapsedContainer.post(() -> layoutCollapsedBar());
    }

    /**
     * Registers at most once. It also registers the broadcast receiver, so the two always change
     * together, and unregisterBus removes both.
     */
    private void registerBus() {
        if (this.busRegistered) {
            return;
        }
        EventBus.getDefault().register(this);
        this.busRegistered = true;
        registerReceiver();
    }

    public View getView() {
        return this.rootView;
    }

    @Override
    public void updateVisibility(boolean visible, boolean expanded, boolean immediate, boolean animate) {
        // Incrementing the token cancels any reveal that is still pending. For example, if show
        // posts a reveal with seq 5 and an immediate hide makes it 6, onAttachedFrame(5) returns.
        int seq = ++this.attachSeq;
        if (visible) {
            boolean wasVisible = this.rootView.getVisibility() == View.VISIBLE;
            if (!wasVisible) {
                this.rootView.setVisibility(View.INVISIBLE);
            }
            // Zero padding makes availableWidth and availableHeight equal the root's full size.
            this.rootView.setPadding(0, 0, 0, 0);
            // Clears the cached bounds so that updateBounds in layoutCollapsedBar recomputes them
            // for the current parent.
            resetBounds();
            // With false, the finishCollapseToDragMode step is skipped. The posted
            // layoutCollapsedBar then sets the margins from prefs.
            resetCollapsed(false);
            this.collapsedContainer.post(() -> layoutCollapsedBar());
            registerBus();
            // A bar that was already showing refreshes right away. A newly shown bar refreshes in
            // onAttachedFrame, the same step that makes it VISIBLE.
            if (wasVisible) {
                updateTrackInfo();
                updatePlayIcon();
                updateProgress();
                scheduleProgressUpdate();
                updateRotation();
            } else {
                scheduleAttachRefresh(seq);
            }
        } else {
            cancelProgressUpdate();
            stopRotation();
            unregisterBus();
            // Runs after the unregistering, so it collapses at once without an animation before
            // the bar becomes GONE.
            collapseWithoutAnimation();
            cancelSnap();
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the bar first, so every timer, animation and subscription stops. Any exception from
     * unregistering the configuration callbacks is swallowed; those callbacks are registered only
     * while attached, and a detach already removes them.
     */
    public void destroy() {
        updateVisibility(false, false, false, false);
        rootView.removeOnAttachStateChangeListener(this.attachListener);
        try {
            rootView.getContext().unregisterComponentCallbacks(this.configCallbacks);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The EventBus delivers this on the main thread. Any MixParams event refreshes the text and
     * the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MixParams mixParams) {
        updateTrackInfo();
        updateProgress();
    }

    /**
     * Counts a pending expand as animating. A running snapAnimator is not counted.
     */
    private boolean isAnimating() {
        return this.expandPending || (this.sizeAnimator != null && this.sizeAnimator.isRunning());
    }

    /**
     * Does nothing if the bar is already expanded or an animation is running. The actual start is
     * posted and tagged with a new expandSeq, and onExpandStart checks that tag, so a cancel in
     * between makes it do nothing.
     */
    private void beginExpand() {
        if (this.expanded || isAnimating()) {
            logState("beginExpand ignored");
            return;
        }
        logState("beginExpand start");
        cancelAutoCollapse();
        cancelSnap();
        cancelSizeAnimation();
        // Bounds need the container's laid-out size. prepareExpandAnchor calls shouldSnapLeft,
        // which reads them.
        updateBounds();
        this.expandPending = true;
        final int requestSeq = ++this.expandSeq;
        this.collapsedContainer.post(() -> onExpandStart(requestSeq));
    }

    /**
     * Clears expandPending before checking the token, so a dropped request still leaves
     * isAnimating false.
     */
    private void onExpandStart(int requestSeq) {
        this.expandPending = false;
        if (requestSeq != this.expandSeq || !isVisibleAndAttached()) {
            logState("beginExpand post ignored requestSeq=" + requestSeq);
            return;
        }
        // Rotation stops while the width changes. onAnimationEnd starts it again through
        // updateRotation.
        stopRotation();
        // Chooses the direction of growth. A bar whose right margin is past the midpoint sits in
        // the left half and is anchored by its left edge, so it widens to the right. Otherwise it
        // stays anchored on the right and widens to the left.
        prepareExpandAnchor();
        // The animation starts from at least the collapsed width, even if the container measured
        // narrower.
        int startWidth = Math.max(this.collapsedContainer.getWidth(), SystemUtils.dipToPx(COLLAPSE_WIDTH));
        int[] widths = {startWidth, SystemUtils.dipToPx(EXPAND_WIDTH)};
        this.widthSettled = false;
        // Threshold for revealing the controls. The controls appear once the width reaches the
        // final height or 8% of the animation has passed.
        final int finalHeight = SystemUtils.dipToPx(EXPAND_HEIGHT);
        this.sizeAnimator = ValueAnimator.ofInt(widths);
        this.sizeAnimator.setDuration(ANIMATION_DURATION);
        this.sizeAnimator.setInterpolator(new FastOutSlowInInterpolator());
        this.sizeAnimator.addUpdateListener(animator -> updateWidthDuringExpand(finalHeight, animator));
        this.sizeAnimator.addListener(new AnimatorListenerAdapter() {
            // Hides the overlay and the outside view for the length of the resize. The touch
            // listener also ignores touches while isAnimating is true.
            public void onAnimationStart(Animator animation) {
                touchOverlay.setVisibility(View.GONE);
                outsideTouchView.setVisibility(View.GONE);
            }

            // On cancel, only the reference is cleared. Animator.cancel also calls onAnimationEnd
            // afterwards, so the end logic below runs as well.
            public void onAnimationCancel(Animator animation) {
                sizeAnimator = null;
            }

            // Marks the bar expanded, restores both touch views, and removes any translation. It
            // then starts rotation and the 5 second auto-collapse timer.
            public void onAnimationEnd(Animator animation) {
                sizeAnimator = null;
                expanded = true;
                logState("beginExpand end");
                // Covers an animation in which no update frame passed the reveal threshold.
                if (!widthSettled) {
                    setControlsVisible(true);
                    updateTrackInfo();
                    updatePlayIcon();
                    updateProgress();
                }
                outsideTouchView.setVisibility(View.VISIBLE);
                touchOverlay.setVisibility(View.VISIBLE);
                collapsedContainer.setTranslationX(0.0f);
                collapsedContainer.setTranslationY(0.0f);
                updateRotation();
                scheduleAutoCollapse();
            }

        });
        this.sizeAnimator.start();
    }

    /**
     * With true, the collapse also moves the bar back to a right anchor and clamps its margin.
     */
    private void collapseWithoutAnimation() {
        resetCollapsed(true);
    }

    /**
     * Does nothing unless the bar is expanded and idle. The collapse folds any drag translation
     * into the margins, picks an anchor, and then shrinks the width. If the bar sits in the left
     * half, its right margin is animated as well, so the left edge does not jump.
     */
    private void beginCollapse() {
        if (!this.expanded || isAnimating()) {
            logState("beginCollapse ignored");
            return;
        } else {
            logState("beginCollapse start");
        }
        cancelAutoCollapse();
        cancelSnap();
        cancelSizeAnimation();
        stopRotation();
        // Drops a pending button press, so a release that arrives during the collapse cannot
        // trigger a click.
        this.pressedView = null;
        this.outsideTouchView.setVisibility(View.GONE);
        // The anchor calculations below read margins only, so any translation from a drag must be
        // part of the margins first.
        settleTranslation();
        prepareCollapseAnchor();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        int fromWidth = measuredWidth(params);
        int toWidth = SystemUtils.dipToPx(COLLAPSE_WIDTH);
        int parentWidth = availableWidth();
        // If the parent width is unknown, the left edge defaults to 0 and keepLeft is false.
        int leftEdge = parentWidth > 0 ? leftEdgeOf(params, parentWidth, fromWidth) : 0;
        // When the bar sits on the left half while anchored to the end, shift the right margin so the left edge stays put.
        boolean keepLeft = !this.anchoredStart && parentWidth > 0 && leftEdge + fromWidth / 2 <= parentWidth / 2;
        int fromRight = params.rightMargin;
        // For example, with a parent of 1080 px, a left edge of 60, a fromWidth of 690 and a
        // toWidth of 150: fromRight is 330 and toRight is 1080 − 60 − 150 = 870. The width falls
        // from 690 to 150 while the right margin rises from 330 to 870, so the left edge stays at
        // 60.
        int toRight = keepLeft ? Math.max(0, parentWidth - leftEdge - toWidth) : fromRight;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "beginCollapse animator from=" + fromWidth + " to=" + toWidth + " animateRightMarginToKeepLeft=" + keepLeft + " currentLeft=" + leftEdge + " fromRightMargin=" + fromRight + " toRightMargin=" + toRight);
        }
        this.sizeAnimator = ValueAnimator.ofInt(fromWidth, toWidth);
        configureAnimator(this.sizeAnimator);
        this.sizeAnimator.addUpdateListener(animator -> updateWidthDuringCollapse(keepLeft, fromRight, toRight, animator));
        this.sizeAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled collapse hides the controls but leaves expanded as true. Cancel then
            // goes on to call onAnimationEnd.
            public void onAnimationCancel(Animator animation) {
                sizeAnimator = null;
                setControlsVisible(false);
            }

            // anchoredStart is cleared only after finishCollapseToDragMode, because leftEdgeOf
            // inside that method still needs the anchor in effect during the collapse.
            public void onAnimationEnd(Animator animation) {
                sizeAnimator = null;
                expanded = false;
                finishCollapseToDragMode();
                anchoredStart = false;
                touchOverlay.setVisibility(View.VISIBLE);
                setControlsVisible(false);
                updateRotation();
                logState("beginCollapse end");
                // The animator reference was cleared above, so isAnimating no longer blocks the
                // save.
                saveCollapsedPosition();
            }

        });
        this.sizeAnimator.start();
    }

    /**
     * Saves only in the settled collapsed state. It stores the raw right and bottom margins in
     * pixels, which layoutCollapsedBar reads back.
     */
    private void saveCollapsedPosition() {
        if (this.expanded || isAnimating()) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        CylevelPrefs.instance.putInt(KEY_RIGHT_MARGIN, params.rightMargin);
        CylevelPrefs.instance.putInt(KEY_BOTTOM_MARGIN, params.bottomMargin);
        logState("saveCollapsedBarPosition");
    }

    /**
     * The width follows the animated value. When keepLeft is set, the right margin moves linearly
     * between its endpoints by the same animated fraction, so the two change in step.
     */
    private void updateWidthDuringCollapse(boolean keepLeft, int fromRightMargin, int toRightMargin, ValueAnimator animator) {
        int size = ((Integer) animator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.width = size;
        if (keepLeft) {
            params.rightMargin = Math.round(fromRightMargin
                    + (toRightMargin - fromRightMargin) * animator.getAnimatedFraction());
        }
        this.collapsedContainer.setLayoutParams(params);
    }

    /**
     * The width grows every frame. The controls are revealed once, early in the animation: at 8%
     * of the fraction, or as soon as the width reaches the final height (264 px at a density of
     * 3).
     */
    private void updateWidthDuringExpand(int finalHeight, ValueAnimator animator) {
        int size = ((Integer) animator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.width = size;
        this.collapsedContainer.setLayoutParams(params);
        if (this.widthSettled) {
            return;
        }
        if (animator.getAnimatedFraction() >= 0.08f || size >= finalHeight) {
            this.widthSettled = true;
            setControlsVisible(true);
            updateTrackInfo();
            updatePlayIcon();
            updateProgress();
        }
    }

    /**
     * Incrementing expandSeq also drops a posted onExpandStart that has not run yet. Any listener
     * attached to the running animator receives both its cancel callback and its end callback.
     */
    private void cancelSizeAnimation() {
        this.expandSeq++;
        this.expandPending = false;
        if (this.sizeAnimator != null && this.sizeAnimator.isRunning()) {
            this.sizeAnimator.cancel();
        }
        this.sizeAnimator = null;
    }

    /**
     * Snap listeners record the cancel, so the end callback that follows does not save or run an
     * end action.
     */
    private void cancelSnap() {
        if (this.snapAnimator != null && this.snapAnimator.isRunning()) {
            this.snapAnimator.cancel();
        }
        this.snapAnimator = null;
    }

    /**
     * Checks the state again, because this runs after two posted hops.
     */
    private void collapseIfExpanded() {
        if (this.expanded && isVisibleAndAttached() && !isAnimating()) {
            beginCollapse();
        }
    }

    /**
     * Cancels the 5 second timer and defers the collapse first by a message and then by an
     * animation frame. collapseIfExpanded then confirms the bar is still expanded and idle.
     */
    private void collapseAfterSnap() {
        cancelAutoCollapse();
        this.collapsedContainer.post(() -> collapseOnNextFrame());
    }

    private void collapseOnNextFrame() {
        this.collapsedContainer.postOnAnimation(() -> collapseIfExpanded());
    }

    /**
     * Restarts the 5 second timer. It is only scheduled in the settled expanded state.
     */
    private void scheduleAutoCollapse() {
        cancelAutoCollapse();
        if (this.expanded && isVisibleAndAttached() && !isAnimating()) {
            this.handler.postDelayed(this.autoCollapseRunnable, AUTO_COLLAPSE_DELAY);
        }
    }

    private void cancelAutoCollapse() {
        this.handler.removeCallbacks(this.autoCollapseRunnable);
    }

    /**
     * Sets up the custom background once. The colours and radii are fixed design values.
     */
    private void setupShadow() {
        this.shadowBackground.setShadowColor(0x14000000);
        this.shadowBackground.setBlurRadius(SystemUtils.dipToPx(2.0f));
        this.shadowBackground.setLocalShadowRadius(SystemUtils.dipToPx(30.0f));
        this.shadowBackground.setContentInset(SystemUtils.dipToPx(2.0f));
        this.shadowBackground.setBgColor(-1);
        this.shadowBackground.setStroke(-1, SystemUtils.dipToPx(1.0f));
        this.shadowBackground.setMiddleColor(0);
        this.shadowBackground.setTopBaseColor(0);
        this.shadowBackground.setXOffset(0.0f);
        this.shadowBackground.setYOffset(0.0f);
    }

    /**
     * The outside view collapses the bar. Each control button restarts the auto-collapse timer
     * before it acts.
     */
    private void setupClicks() {
        this.outsideTouchView.setOnClickListener(view -> onOutsideClick(view));
        this.prevButton.setOnClickListener(view -> onPrevClick(view));
        this.nextButton.setOnClickListener(view -> onNextClick(view));
        this.playPauseButton.setOnClickListener(view -> onPlayPauseClick(view));
    }

    /**
     * All gestures on the bar pass through the overlay. During an animation they are consumed and
     * ignored. While expanded, they go to onDragTouch. While collapsed, a drag changes the margins
     * directly, and a short tap within the slop expands the bar.
     */
    private void setupTouch() {
        this.touchOverlay.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                if (isAnimating()) {
                    return true;
                }
                if (expanded) {
                    return onDragTouch(view, event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        downTime = System.currentTimeMillis();
                        downRawX = lastRawX;
                        downRawY = lastRawY;
                        dragging = false;
                        // Keeps ancestors from intercepting the move events, so a scrolling parent
                        // cannot take over the drag.
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getRawX();
                        float currentY = event.getRawY();
                        // dragging only ever turns on during a gesture. Once the finger leaves the
                        // slop, the gesture counts as a drag even if it comes back.
                        if (exceedsTouchSlop(currentX, currentY)) {
                            dragging = true;
                        }
                        // Deltas are measured from the previous event and rounded to whole pixels.
                        // applyDrag subtracts them, because the margins count from the right and
                        // bottom: a 30 px move to the right lowers rightMargin by 30.
                        int deltaX = Math.round(currentX - lastRawX);
                        int deltaY = Math.round(currentY - lastRawY);
                        lastRawX = currentX;
                        lastRawY = currentY;
                        applyDrag(deltaX, deltaY);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewParent parentUp = view.getParent();
                        if (parentUp != null) {
                            parentUp.requestDisallowInterceptTouchEvent(false);
                        }
                        // Snaps on every release, including a tap. A tap then calls beginExpand,
                        // whose cancelSnap stops this snap before it saves.
                        snapExpandedBar();
                        // A tap is a gesture that never left the slop, lasted under 800 ms and was
                        // released within the slop.
                        if (!dragging && System.currentTimeMillis() - downTime < 800L
                                && !exceedsTouchSlop(event.getRawX(), event.getRawY())) {
                            beginExpand();
                        }
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ViewParent parentCancel = view.getParent();
                        if (parentCancel != null) {
                            parentCancel.requestDisallowInterceptTouchEvent(false);
                        }
                        snapExpandedBar();
                        dragging = false;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * While expanded, a drag moves the bar with translation, bounded only vertically, and updates
     * the margins only on release. A press on a button is tracked, and performClick is called by
     * hand if the release lands on the same button.
     */
    private boolean onDragTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelAutoCollapse();
                pressedView = findTouchedButton(event);
                cancelSnap();
                // Any leftover translation is folded into the margins before the down margins are
                // recorded. The gesture's translation then starts from zero.
                settleTranslation();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                downRawX = lastRawX;
                downRawY = lastRawY;
                dragging = false;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
                this.dragFromStart = this.anchoredStart;
                // Only the margin on the active anchor side is recorded. applyTranslationToMargins
                // reads the same side through dragFromStart.
                if (this.dragFromStart) {
                    this.downLeftMargin = params.leftMargin;
                } else {
                    this.downRightMargin = params.rightMargin;
                }
                this.downBottomMargin = params.bottomMargin;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                if (exceedsTouchSlop(currentX, currentY)) {
                    dragging = true;
                }
                // While a button is pressed, moves inside the slop are swallowed. Once a drag
                // begins, the press is dropped and the bar starts moving.
                if (pressedView != null) {
                    if (dragging) {
                        pressedView = null;
                    } else {
                        return true;
                    }
                }
                float deltaX = currentX - lastRawX;
                float deltaY = currentY - lastRawY;
                lastRawX = currentX;
                lastRawY = currentY;
                // Recomputes the bounds if they were reset, for example after a configuration
                // change.
                if (maxBottomMargin == 0 && maxRightMargin == 0) {
                    updateBounds();
                }
                float transX = collapsedContainer.getTranslationX() + deltaX;
                float transY = collapsedContainer.getTranslationY() + deltaY;
                // Keep the resulting bottom margin within the vertical bounds.
                if (maxBottomMargin >= minBottomMargin) {
                    // For example, with a downBottomMargin of 200 and bounds from 60 to 1775, a
                    // 200 px drag downward gives transY 200 and a target of 0. The target is
                    // clamped to 60, so transY becomes 140 and the bar stops at the bottom bound.
                    float targetBottom = downBottomMargin - transY;
                    if (targetBottom < minBottomMargin) {
                        targetBottom = minBottomMargin;
                    } else if (targetBottom > maxBottomMargin) {
                        targetBottom = maxBottomMargin;
                    }
                    transY = downBottomMargin - targetBottom;
                }
                collapsedContainer.setTranslationX(transX);
                collapsedContainer.setTranslationY(transY);
                return true;
            case MotionEvent.ACTION_UP:
                ViewParent parent2 = view.getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                }
                // The click fires only if the finger ends over the button it started on. Otherwise
                // the timer restarts and the bar stays open.
                if (pressedView != null) {
                    if (!dragging) {
                        View touched = findTouchedButton(event);
                        if (touched == pressedView) {
                            pressedView.performClick();
                        } else {
                            scheduleAutoCollapse();
                        }
                    } else {
                        scheduleAutoCollapse();
                    }
                    pressedView = null;
                    dragging = false;
                    return true;
                }
                // A short tap on the body of the expanded bar collapses it.
                if (!dragging && System.currentTimeMillis() - downTime < 800L
                        && !exceedsTouchSlop(event.getRawX(), event.getRawY())) {
                    dragging = false;
                    beginCollapse();
                    return true;
                }
                // After the drag is folded into the margins, a bar that is mostly off-screen snaps
                // to an edge and then collapses. Otherwise it snaps to an edge and saves its
                // position as a collapsed bar.
                applyTranslationToMargins();
                if (shouldCollapseToEdge()) {
                    animateToNearestEdge(() -> collapseAfterSnap());
                } else {
                    snapToEdge();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                ViewParent parent3 = view.getParent();
                if (parent3 != null) {
                    parent3.requestDisallowInterceptTouchEvent(false);
                }
                // With a button pressed, the bar did not move, so there is no translation to fold
                // in.
                if (pressedView == null) {
                    applyTranslationToMargins();
                    snapToEdge();
                }
                pressedView = null;
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the margins recorded at down plus the whole translation. For example, a downRightMargin
     * of 40 and a translationX of −200 give a right margin of 240, and a downBottomMargin of 200
     * with a translationY of −100 gives a bottom margin of 300. If the translation is zero on both
     * axes, nothing changes.
     */
    private void applyTranslationToMargins() {
        float translationX = collapsedContainer.getTranslationX();
        float translationY = collapsedContainer.getTranslationY();
        if (translationX == 0.0f && translationY == 0.0f) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collapsedContainer.getLayoutParams();
        if (this.dragFromStart) {
            params.leftMargin = Math.round(this.downLeftMargin + translationX);
        } else {
            params.rightMargin = Math.round(this.downRightMargin - translationX);
        }
        params.bottomMargin = Math.round(this.downBottomMargin - translationY);
        collapsedContainer.setTranslationX(0.0f);
        collapsedContainer.setTranslationY(0.0f);
        collapsedContainer.setLayoutParams(params);
    }

    /**
     * Translation smaller than half a pixel, or translation while collapsed, is simply discarded.
     * While expanded, it is added to the current margins (not the down margins), and the
     * translation is then cleared.
     */
    private void settleTranslation() {
        float translationX = collapsedContainer.getTranslationX();
        float translationY = collapsedContainer.getTranslationY();
        if (Math.abs(translationX) < 0.5f && Math.abs(translationY) < 0.5f) {
            collapsedContainer.setTranslationX(0.0f);
            collapsedContainer.setTranslationY(0.0f);
            return;
        }
        if (!this.expanded) {
            collapsedContainer.setTranslationX(0.0f);
            collapsedContainer.setTranslationY(0.0f);
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collapsedContainer.getLayoutParams();
        if (this.anchoredStart) {
            params.leftMargin = Math.round(params.leftMargin + translationX);
        } else {
            params.rightMargin = Math.round(params.rightMargin - translationX);
        }
        params.bottomMargin = Math.round(params.bottomMargin - translationY);
        collapsedContainer.setTranslationX(0.0f);
        collapsedContainer.setTranslationY(0.0f);
        collapsedContainer.setLayoutParams(params);
    }

    /**
     * Works out the bar's horizontal extent from its anchor, then collapses if no more than half
     * of it is on screen. For example, a parent of 1080, a width of 690 and a right margin of −400
     * give left = 790 and right = 1480. That is 290 px visible, and 580 ≤ 690, so the bar
     * collapses. An unknown width returns false.
     */
    private boolean shouldCollapseToEdge() {
        int width = this.collapsedContainer.getWidth();
        int parentWidth = availableWidth();
        if (width <= 0 || parentWidth <= 0) {
            logDragRelease(false, parentWidth, width, 0, 0, 0);
            return false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        int left = this.anchoredStart ? params.leftMargin : parentWidth - params.rightMargin - width;
        int right = left + width;
        int leftVisible = Math.max(0, left);
        int rightVisible = Math.min(parentWidth, right);
        int visibleWidth = Math.max(0, rightVisible - leftVisible);
        // Collapse once at most half of the bar is still on screen.
        boolean shouldCollapse = visibleWidth * 2 <= width;
        logDragRelease(shouldCollapse, parentWidth, width, left, right, visibleWidth);
        return shouldCollapse;
    }

    /**
     * Moves the anchored margin to the nearer of the two edge positions, then runs endAction or
     * the default save-and-timer step. If a size is unknown or the bar is already at its target,
     * the finishing step runs at once, with no animation.
     */
    private void animateToNearestEdge(Runnable endAction) {
        updateBounds();
        int parentWidth = availableWidth();
        if (parentWidth <= 0) {
            finishSnap(endAction);
            return;
        }
        int barWidth = this.collapsedContainer.getWidth();
        if (barWidth <= 0) {
            finishSnap(endAction);
            return;
        }
        cancelSnap();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        int leftMargin = this.edgeMargin;
        // The largest left margin. Math.max stops it from falling below edgeMargin when the bar is
        // wider than the free space.
        int rightMargin = Math.max(leftMargin, parentWidth - this.edgeMargin - barWidth);
        if (this.anchoredStart) {
            int currentLeft = params.leftMargin;
            // For example, with a parent of 1080, an edgeMargin of 60 and a bar of 690, the left
            // positions run from 60 to 330 with a midpoint of 195. A currentLeft of 250 therefore
            // snaps to 330.
            int targetLeft = currentLeft >= (leftMargin + rightMargin) / 2 ? rightMargin : leftMargin;
            if (currentLeft == targetLeft) {
                finishSnap(endAction);
                return;
            }
            this.snapAnimator = ValueAnimator.ofInt(currentLeft, targetLeft);
            configureAnimator(this.snapAnimator);
            this.snapAnimator.addUpdateListener(animator -> updateLeftMargin(animator));
            attachSnapListener(this.snapAnimator, endAction);
            this.snapAnimator.start();
        } else {
            int minRight = this.minRightMargin;
            int maxRight = this.maxRightMargin;
            if (maxRight < minRight) {
                finishSnap(endAction);
                return;
            }
            int currentRight = params.rightMargin;
            int targetRight = currentRight < (minRight + maxRight) / 2 ? minRight : maxRight;
            if (currentRight == targetRight) {
                finishSnap(endAction);
                return;
            }
            this.snapAnimator = ValueAnimator.ofInt(currentRight, targetRight);
            configureAnimator(this.snapAnimator);
            this.snapAnimator.addUpdateListener(animator -> updateRightMargin(animator));
            attachSnapListener(this.snapAnimator, endAction);
            this.snapAnimator.start();
        }
    }

    /**
     * With no end action, the snap saves the position as a collapsed one and restarts the
     * auto-collapse timer.
     */
    private void snapToEdge() {
        animateToNearestEdge(null);
    }

    /**
     * Runs only while collapsed. It snaps the right margin to either edgeMargin or its maximum and
     * saves the position unless the snap is cancelled. For example, with a parent of 1080 and a
     * bar of 150, the bounds are 60 and 870 with a midpoint of 465, so a right margin of 500 snaps
     * to 870, the left edge.
     */
    private void snapExpandedBar() {
        if (this.expanded) {
            return;
        }
        updateBounds();
        if (this.maxRightMargin < this.minRightMargin) {
            return;
        }
        cancelSnap();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        int currentRight = params.rightMargin;
        int targetRight = currentRight >= (this.minRightMargin + this.maxRightMargin) / 2
                ? this.maxRightMargin : this.minRightMargin;
        if (currentRight == targetRight) {
            saveCollapsedPosition();
            return;
        }
        this.snapAnimator = ValueAnimator.ofInt(currentRight, targetRight);
        configureAnimator(this.snapAnimator);
        this.snapAnimator.addUpdateListener(animator -> updateRightMarginAnimated(animator));
        this.snapAnimator.addListener(new AnimatorListenerAdapter() {
            // Needed because a cancel also calls onAnimationEnd. Without the flag, a cancelled
            // snap would save a position halfway through.
            private boolean canceled;

            public void onAnimationCancel(Animator animator) {
                canceled = true;
            }

            public void onAnimationEnd(Animator animator) {
                snapAnimator = null;
                if (!canceled) {
                    saveCollapsedPosition();
                }
            }
        });
        this.snapAnimator.start();
    }

    /**
     * Shared end handling for the expanded snaps. Like the collapsed snap, it returns early when
     * the snap was cancelled, because onAnimationEnd also follows a cancel.
     */
    private void attachSnapListener(ValueAnimator animator, Runnable endAction) {
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            public void onAnimationCancel(Animator animator) {
                canceled = true;
                logState("expandedSnap cancel");
            }

            public void onAnimationEnd(Animator animator) {
                snapAnimator = null;
                logState("expandedSnap end canceled=" + canceled);
                if (canceled) {
                    return;
                }
                if (endAction != null) {
                    finishSnap(endAction);
                } else {
                    saveExpandedAsCollapsed();
                    scheduleAutoCollapse();
                }
            }

        });
    }

    /**
     * Runs the caller's action, such as the collapse after snapping. Otherwise it stores the
     * collapsed position and restarts the timer.
     */
    private void finishSnap(Runnable endAction) {
        if (endAction != null) {
            endAction.run();
        } else {
            saveExpandedAsCollapsed();
            scheduleAutoCollapse();
        }
    }

    /**
     * Switches the bar to a right anchor at the collapsed width, keeps its left edge, and clamps
     * the margin to the bounds. For example, with a left anchor, a left margin of 60, a parent of
     * 1080 and a width of 150: newRight = 870, then clamped. If no width can be found for the
     * parent, the method does nothing.
     */
    private void finishCollapseToDragMode() {
        updateBounds();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        int parentWidth = availableWidth();
        if (parentWidth <= 0) {
            parentWidth = SystemUtils.getWindowWidth(rootView.getContext());
        }
        if (parentWidth <= 0) {
            return;
        }
        int width = SystemUtils.dipToPx(COLLAPSE_WIDTH);
        int leftEdge = leftEdgeOf(params, parentWidth, width);
        int newRight = parentWidth - leftEdge - width;
        int clampedRight = clamp(newRight, this.minRightMargin, this.maxRightMargin);
        anchorRight(params, clampedRight);
        params.width = width;
        this.collapsedContainer.setLayoutParams(params);
        logState("finishCollapseToDragMode left=" + leftEdge + " rightMargin=" + clampedRight);
    }

    /**
     * Collapses at once, with no animation. If the container has not been laid out, the final
     * positioning step waits for a post.
     */
    private void resetCollapsed(boolean dragMode) {
        cancelAutoCollapse();
        cancelSizeAnimation();
        // Cleared after cancelSizeAnimation, because cancelling runs the animator's end callback,
        // which may set expanded to true.
        this.expanded = false;
        this.anchoredStart = false;
        this.pressedView = null;
        setControlsVisible(false);
        this.outsideTouchView.setVisibility(View.GONE);
        this.touchOverlay.setVisibility(View.VISIBLE);
        this.collapsedContainer.setTranslationX(0.0f);
        this.collapsedContainer.setTranslationY(0.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.width = SystemUtils.dipToPx(COLLAPSE_WIDTH);
        this.collapsedContainer.setLayoutParams(params);
        Runnable layout = () -> onCollapseLaidOut(dragMode);
        if (this.collapsedContainer.isLaidOut()) {
            layout.run();
        } else {
            this.collapsedContainer.post(layout);
        }
    }

    /**
     * Only in drag mode does the margin get normalised. Rotation is re-evaluated either way.
     */
    private void onCollapseLaidOut(boolean dragMode) {
        if (dragMode) {
            finishCollapseToDragMode();
        }
        updateRotation();
    }

    /**
     * Registers at most once, for the two playback actions, through BroadcastUtils' local
     * registration.
     */
    private void registerReceiver() {
        if (this.receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.metachanged");
        filter.addAction("com.zaltatro.android.music.playstatechanged");
        BroadcastUtils.registerLocalReceiver(this.playbackReceiver, filter);
        this.receiverRegistered = true;
    }

    /**
     * Exceptions from unregistering are swallowed, and the flag is cleared regardless, so a later
     * registerReceiver registers again.
     */
    private void unregisterReceiver() {
        if (!this.receiverRegistered) {
            return;
        }
        try {
            BroadcastUtils.unregisterReceiver(this.playbackReceiver);
        } catch (Throwable ignored) {
        }
        this.receiverRegistered = false;
    }

    /**
     * Stops rotation first, so updateRotation resets the time base to the cover's current angle
     * and starts rotation again if playing continues.
     */
    private void refreshAll() {
        stopRotation();
        updateTrackInfo();
        updateProgress();
        updatePlayIcon();
        updateRotation();
    }

    /**
     * Outside manual mode, or with no current wrapper, the title and artist are cleared, the
     * default cover is shown and progress is set to zero. The title falls back to
     * getSongDisplayName when the track name is empty. The cover URL is cut to 200 characters, and
     * the tag appends the hash to that URL.
     */
    private void updateTrackInfo() {
        if (!isVisibleAndAttached()) {
            return;
        }
        if (!PlaybackServiceUtil.isManualMode()) {
            this.titleView.setText("");
            this.artistView.setText("");
            showDefaultCover();
            this.coverView.setProgress(0.0f);
            return;
        }
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null) {
            this.titleView.setText("");
            this.artistView.setText("");
            showDefaultCover();
            this.coverView.setProgress(0.0f);
            return;
        }
        String songName = !TextUtils.isEmpty(wrapper.getTrackName()) ? wrapper.getTrackName()
                : wrapper.getSongDisplayName();
        this.titleView.setText(songName != null ? songName : "");
        String singerName = SingerNameHelper.getAllSingerNames(wrapper);
        this.artistView.setText(singerName != null ? singerName : "");
        String imgUrl = wrapper.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String url = StringUtils2.truncate(imgUrl, 200);
            String hash = wrapper.getHashValueOrSq();
            loadCover(url, url + "_" + (hash != null ? hash : ""));
        } else {
            showDefaultCover();
        }
    }

    /**
     * Every default cover uses the same tag, regardless of track.
     */
    private void showDefaultCover() {
        Drawable drawable = ContextCompat.getDrawable(coverView.getContext(), com.zaltatro.common.R.drawable.tt_icon_def_music);
        if (drawable != null) {
            coverView.setCoverWithTag("def_unique", drawable);
        }
    }

    /**
     * Outside manual mode the icon always shows play. Each path then re-evaluates rotation, which
     * depends on the play state.
     */
    private void updatePlayIcon() {
        if (!PlaybackServiceUtil.isManualMode()) {
            this.playPauseButton.setImageResource(R.drawable.vm_play_icon);
            updateRotation();
            return;
        }
        this.playPauseButton.setImageResource(PlaybackServiceUtil.isPlayingNow()
                ? R.drawable.vm_pause_icon : R.drawable.vm_play_icon);
        updateRotation();
    }

    /**
     * Starting rotation takes effect only once, so repeated calls do not add extra frame
     * callbacks. The start angle is read from the image, so a spin that resumes continues from
     * where it stopped instead of jumping back to zero.
     */
    private void updateRotation() {
        if (shouldShowBar()) {
            if (!rotating) {
                rotateStartTime = SystemClock.uptimeMillis();
                View imageView = coverView.getImageView();
                rotateStartAngle = imageView != null ? imageView.getRotation() : 0.0f;
                rotating = true;
                Choreographer.getInstance().postFrameCallback(rotationFrame);
            }
            return;
        }
        stopRotation();
    }

    /**
     * Removing the callback is harmless even when none is posted, so this can be called in any
     * state.
     */
    private void stopRotation() {
        Choreographer.getInstance().removeFrameCallback(rotationFrame);
        rotating = false;
    }

    /**
     * Scales position over getPlayPosition2 into the range 0 to 1000. For example, 45000 of 180000
     * gives 45000 × 1000 / 180000 = 250. A total of zero or less, or a negative position, leaves
     * the progress at 0. The multiplication uses long, so large positions do not overflow.
     */
    private void updateProgress() {
        if (!isVisibleAndAttached()) {
            return;
        }
        if (PlaybackServiceUtil.isManualMode()) {
            long playTime = PlaybackServiceUtil.getPlayPosition();
            long totalTime = PlaybackServiceUtil.getPlayPosition2();
            int progress = 0;
            if (totalTime > 0 && playTime >= 0) {
                progress = (int) (playTime * 1000L / totalTime);
            }
            this.coverView.setProgress(progress);
            updateRotation();
            return;
        }
        coverView.setProgress(0.0f);
        updateRotation();
    }

    /**
     * Removes the callback before posting, so only one poll chain ever runs.
     */
    private void scheduleProgressUpdate() {
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler.post(this.progressRunnable);
    }

    private void cancelProgressUpdate() {
        this.handler.removeCallbacks(this.progressRunnable);
    }

    /**
     * Loads the cover as a bitmap. A result is ignored if the bar is hidden, or if its URL no
     * longer matches the current track's truncated URL, because the track may have changed during
     * the load. A usable bitmap is copied into a new mutable bitmap before it is wrapped and set.
     * A failed load shows the default cover.
     */
    private void loadCover(String imgUrl, String tag) {
        Glide.with(coverView.getContext()).load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                        if (!isVisibleAndAttached()) {
                            return;
                        }
                        showDefaultCover();
                    }

                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (!isVisibleAndAttached()) {
                            return;
                        }
                        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                        if (wrapper == null || TextUtils.isEmpty(wrapper.getImgUrl())) {
                            return;
                        }
                        String wrapperUrl = StringUtils2.truncate(wrapper.getImgUrl(), 200);
                        // Ignore results for a track that is no longer current.
                        if (!TextUtils.equals(imgUrl, wrapperUrl)) {
                            return;
                        }
                        GlideBitmapDrawable drawable = null;
                        if (resource != null && !resource.isRecycled()
                                && resource.getConfig() != null) {
                            Bitmap bitmap = resource.copy(resource.getConfig(), true);
                            drawable = new GlideBitmapDrawable(coverView.getResources(), bitmap);
                        }
                        if (drawable != null) {
                            coverView.setCoverWithTag(tag, drawable);
                        }
                    }

                });
    }

    /**
     * Each control click restarts the 5 second timer first, so using the controls keeps the bar
     * open.
     */
    private void onOutsideClick(View view) {
        beginCollapse();
    }

    private void onPrevClick(View view) {
        scheduleAutoCollapse();
        skipPrevious();
    }

    private void onNextClick(View view) {
        scheduleAutoCollapse();
        skipNext();
    }

    private void onPlayPauseClick(View view) {
        scheduleAutoCollapse();
        togglePlayPause();
    }

    /**
     * Controls the cover's rotation. It is true only when the bar is visible and attached and
     * playback is both in manual mode and playing.
     */
    private boolean shouldShowBar() {
        return isVisibleAndAttached() && PlaybackServiceUtil.isManualMode() && PlaybackServiceUtil.isPlayingNow();
    }

    private boolean isVisibleAndAttached() {
        return this.rootView.getVisibility() == View.VISIBLE && this.rootView.isAttachedToWindow();
    }

    /**
     * Returns zero before the root is laid out. Callers treat zero or less as unknown.
     */
    private int availableWidth() {
        return this.rootView.getWidth()
                - this.rootView.getPaddingLeft()
                - this.rootView.getPaddingRight();
    }

    private int availableHeight() {
        return this.rootView.getHeight()
                - this.rootView.getPaddingTop()
                - this.rootView.getPaddingBottom();
    }

    /**
     * minBottomMargin is always set. The other bounds change only once the container has a size.
     * The top bound leaves room for the bar and the status bar: for example, a height of 2000, a
     * bar of 150 and a status bar of 75 give 1775. The right margins run from edgeMargin to width
     * − edgeMargin − bar, which is 870 for 1080/60/150. When the space is too small, each maximum
     * falls back to its minimum.
     */
    private void updateBounds() {
        this.minBottomMargin = this.minMargin;
        if (this.collapsedContainer.getWidth() <= 0 || this.collapsedContainer.getHeight() <= 0) {
            return;
        }
        int parentWidth = SystemUtils.getWindowWidth(rootView.getContext());
        int parentHeight = availableHeight();
        if (parentHeight <= 0) {
            parentHeight = DeviceInfoUtils.getDisplaySize(rootView.getContext())[1];
        }
        int currentBottom = this.collapsedContainer.getHeight();
        this.maxBottomMargin = parentHeight - currentBottom - SystemUtils.getStatusBarHeightCompat(rootView.getContext());
        if (this.maxBottomMargin < this.minBottomMargin) {
            this.maxBottomMargin = this.minBottomMargin;
        }
        this.minRightMargin = this.edgeMargin;
        int rightWidth = availableWidth();
        if (rightWidth <= 0) {
            rightWidth = parentWidth;
        }
        this.maxRightMargin = rightWidth - this.edgeMargin - this.collapsedContainer.getWidth();
        if (this.maxRightMargin < this.minRightMargin) {
            this.maxRightMargin = this.minRightMargin;
        }
    }

    /**
     * Moves the collapsed bar by the drag deltas. The bottom margin is clamped to the vertical
     * bounds, and the right margin to the range from 0 to parent − bar. For example, a right
     * margin of 60 with a deltaX of +100 gives clamp(−40, 0, 930) = 0.
     */
    private void applyDrag(int deltaX, int deltaY) {
        if (this.maxBottomMargin == 0 && this.maxRightMargin == 0) {
            updateBounds();
        }
        // If both maxima are still zero after the recompute, the container has no size yet, so the
        // move is dropped.
        if (this.maxBottomMargin == 0 && this.maxRightMargin == 0) {
            return;
        }
        int parentWidth = availableWidth();
        if (parentWidth <= 0) {
            return;
        }
        int barWidth = this.collapsedContainer.getWidth();
        if (barWidth <= 0) {
            return;
        }
        int maxRight = Math.max(0, parentWidth - barWidth);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.bottomMargin = clamp(params.bottomMargin - deltaY, this.minBottomMargin, this.maxBottomMargin);
        params.rightMargin = clamp(params.rightMargin - deltaX, 0, maxRight);
        collapsedContainer.setLayoutParams(params);
    }

    /**
     * Collapses the bar at once, clears the bounds and any snap, and repositions it from prefs for
     * the new configuration.
     */
    private void resetLayout() {
        collapseWithoutAnimation();
        resetBounds();
        cancelSnap();
        layoutCollapsedBar();
    }

    /**
     * Sets the bounds to zero, meaning not yet computed. minBottomMargin is left as it is, and
     * updateBounds always sets it again.
     */
    private void resetBounds() {
        this.maxBottomMargin = 0;
        this.minRightMargin = 0;
        this.maxRightMargin = 0;
    }

    /**
     * Places the collapsed bar at its saved margins, clamped to the current bounds.
     * Integer.MIN_VALUE marks a key that was never saved, and then the defaults apply: edgeMargin
     * on the right and defaultInset, clamped, on the bottom.
     */
    private void layoutCollapsedBar() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.width = SystemUtils.dipToPx(COLLAPSE_WIDTH);
        this.collapsedContainer.setTranslationX(0.0f);
        this.collapsedContainer.setTranslationY(0.0f);
        resetBounds();
        updateBounds();
        int savedRight = CylevelPrefs.instance.getInt(KEY_RIGHT_MARGIN, Integer.MIN_VALUE);
        int savedBottom = CylevelPrefs.instance.getInt(KEY_BOTTOM_MARGIN, Integer.MIN_VALUE);
        int defaultRight = this.edgeMargin;
        int defaultBottom = this.maxBottomMargin >= this.minBottomMargin
                ? clamp(this.defaultInset, this.minBottomMargin, this.maxBottomMargin)
                : this.minBottomMargin;
        int rightMargin = savedRight != Integer.MIN_VALUE
                ? clamp(savedRight, this.minRightMargin, this.maxRightMargin) : defaultRight;
        anchorRight(params, rightMargin);
        params.bottomMargin = savedBottom != Integer.MIN_VALUE
                ? clamp(savedBottom, this.minBottomMargin, this.maxBottomMargin) : defaultBottom;
        collapsedContainer.setLayoutParams(params);
    }

    /**
     * When anchoring left, it uses the container's current laid-out left edge as the new left
     * margin, so switching the anchor does not move the bar.
     */
    private void prepareExpandAnchor() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        boolean snapLeft = shouldSnapLeft();
        this.anchoredStart = snapLeft;
        int currentLeft = this.collapsedContainer.getLeft();
        int collapsedWidth = Math.max(this.collapsedContainer.getWidth(), SystemUtils.dipToPx(COLLAPSE_WIDTH));
        if (snapLeft) {
            anchorLeft(params, currentLeft);
        } else {
            anchorRight(params, params.rightMargin);
        }
        params.width = collapsedWidth;
        collapsedContainer.setLayoutParams(params);
    }

    /**
     * Picks the collapse anchor from where the bar's centre lies. A right-anchored bar in the left
     * half keeps its right anchor, and beginCollapse animates its right margin instead. For
     * example, with a parent of 1080, a left edge of 600 and a width of 690, the centre is at 945,
     * so the bar is anchored right with margin max(0, −210) = 0.
     */
    private void prepareCollapseAnchor() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        int parentWidth = availableWidth();
        if (parentWidth <= 0) {
            parentWidth = SystemUtils.getWindowWidth(rootView.getContext());
        }
        if (parentWidth <= 0) {
            return;
        }
        int currentWidth = measuredWidth(params);
        int currentLeft = leftEdgeOf(params, parentWidth, currentWidth);
        boolean snapLeft = currentLeft + currentWidth / 2 <= parentWidth / 2;
        if (snapLeft && !this.anchoredStart) {
            params.width = currentWidth;
            collapsedContainer.setLayoutParams(params);
            logState("prepareCollapseAnchor keepEndForLeft left=" + currentLeft);
            return;
        }
        if (snapLeft) {
            anchorLeft(params, currentLeft);
        } else {
            anchorRight(params, Math.max(0, parentWidth - currentLeft - currentWidth));
        }
        params.width = currentWidth;
        this.anchoredStart = snapLeft;
        collapsedContainer.setLayoutParams(params);
        logState("prepareCollapseAnchor left=" + currentLeft + " snapLeft=" + snapLeft);
    }

    /**
     * A right margin past the midpoint of its range means the bar sits in the left half. If the
     * bounds cannot hold a range, it returns false.
     */
    private boolean shouldSnapLeft() {
        updateBounds();
        if (this.maxRightMargin < this.minRightMargin) {
            return false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        return params.rightMargin > (this.minRightMargin + this.maxRightMargin) / 2;
    }

    /**
     * Removes every rule that anchorLeft and anchorRight add. Switching sides therefore never
     * leaves rules from both sides in place.
     */
    private static void clearRules(RelativeLayout.LayoutParams params) {
        params.removeRule(20);
        params.removeRule(21);
        params.removeRule(9);
        params.removeRule(11);
    }

    /**
     * The left margin is set to zero, so that only the right margin positions the bar.
     */
    private static void anchorRight(RelativeLayout.LayoutParams params, int rightMargin) {
        clearRules(params);
        params.addRule(21, -1);
        params.addRule(11, -1);
        params.leftMargin = 0;
        params.rightMargin = rightMargin;
    }

    private static void anchorLeft(RelativeLayout.LayoutParams params, int leftMargin) {
        clearRules(params);
        params.addRule(20, -1);
        params.addRule(9, -1);
        params.leftMargin = leftMargin;
        params.rightMargin = 0;
    }

    /**
     * With a left anchor, the left margin is the left edge. With a right anchor, it is parent −
     * rightMargin − width.
     */
    private int leftEdgeOf(RelativeLayout.LayoutParams params, int parentWidth, int barWidth) {
        return this.anchoredStart ? params.leftMargin : parentWidth - params.rightMargin - barWidth;
    }

    /**
     * Returns the largest of the laid-out width, the requested width and the collapsed width.
     * During an animation params.width can be ahead of the last layout, and before layout getWidth
     * is zero.
     */
    private int measuredWidth(RelativeLayout.LayoutParams params) {
        return Math.max(Math.max(this.collapsedContainer.getWidth(), params.width),
                SystemUtils.dipToPx(COLLAPSE_WIDTH));
    }

    /**
     * The lower bound is checked first, so it wins when min exceeds max: clamp(5, 10, 3) returns
     * 10.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Checks each axis on its own against the down point, with a strict comparison. A movement
     * exactly equal to the slop is still a tap.
     */
    private boolean exceedsTouchSlop(float rawX, float rawY) {
        return Math.abs(rawX - this.downRawX) > this.touchSlop
                || Math.abs(rawY - this.downRawY) > this.touchSlop;
    }

    /**
     * The visibility of prevButton stands for all the controls, because setControlsVisible
     * switches them together. The hit tests compare the event's screen coordinates with each
     * button's global visible rectangle.
     */
    private View findTouchedButton(MotionEvent event) {
        if (this.prevButton.getVisibility() != View.VISIBLE) {
            return null;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        Rect rect = new Rect();
        this.prevButton.getGlobalVisibleRect(rect);
        if (rect.contains(rawX, rawY)) {
            return this.prevButton;
        }
        this.playPauseButton.getGlobalVisibleRect(rect);
        if (rect.contains(rawX, rawY)) {
            return this.playPauseButton;
        }
        this.nextButton.getGlobalVisibleRect(rect);
        if (rect.contains(rawX, rawY)) {
            return this.nextButton;
        }
        return null;
    }

    private void configureAnimator(ValueAnimator animator) {
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new FastOutSlowInInterpolator());
    }

    /**
     * The title's selected state follows the visibility of the controls.
     */
    private void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.titleView.setVisibility(visibility);
        this.titleView.setSelected(visible);
        this.artistView.setVisibility(visibility);
        this.prevButton.setVisibility(visibility);
        this.playPauseButton.setVisibility(visibility);
        this.nextButton.setVisibility(visibility);
    }

    /**
     * Does nothing outside manual mode. The icon is not updated here; it changes when the
     * play-state broadcast arrives.
     */
    private void togglePlayPause() {
        if (!PlaybackServiceUtil.isManualMode()) {
            return;
        }
        if (PlaybackServiceUtil.isPlayingNow()) {
            PlaybackServiceUtil.pause(1);
        } else {
            PlaybackServiceUtil.jumpToIndex(1);
        }
    }

    /**
     * Refreshes the text and icon right after the request. The metachanged broadcast later
     * refreshes everything again.
     */
    private void skipPrevious() {
        if (PlaybackServiceUtil.isManualMode()) {
            PlaybackServiceUtil.playPrevious(123);
        }
        updateTrackInfo();
        updatePlayIcon();
    }

    private void skipNext() {
        if (PlaybackServiceUtil.isManualMode()) {
            PlaybackServiceUtil.playNext(123);
        }
        updateTrackInfo();
        updatePlayIcon();
    }

    /**
     * Defers the reveal first by one message and then to the next animation frame, so the bar has
     * been laid out while INVISIBLE.
     */
    private void scheduleAttachRefresh(int seq) {
        this.rootView.post(() -> postAttachedFrame(seq));
    }

    private void postAttachedFrame(int seq) {
        this.rootView.postOnAnimation(() -> onAttachedFrame(seq));
    }

    /**
     * Does nothing unless this is still the newest request and the bar is still INVISIBLE. A later
     * hide sets the bar to GONE and increments the token.
     */
    private void onAttachedFrame(int seq) {
        if (seq != this.attachSeq || this.rootView.getVisibility() != View.INVISIBLE) {
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        updateTrackInfo();
        updatePlayIcon();
        updateProgress();
        scheduleProgressUpdate();
        updateRotation();
    }

    /**
     * Applies a snap frame to the left margin of a left-anchored bar.
     */
    private void updateLeftMargin(ValueAnimator animator) {
        int margin = ((Integer) animator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.leftMargin = margin;
        this.collapsedContainer.setLayoutParams(params);
    }

    /**
     * updateRightMargin and updateRightMarginAnimated both apply a snap frame to the right margin.
     * The first is used by the expanded snap and the second by the collapsed snap.
     */
    private void updateRightMargin(ValueAnimator animator) {
        int margin = ((Integer) animator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.rightMargin = margin;
        this.collapsedContainer.setLayoutParams(params);
    }

    private void updateRightMarginAnimated(ValueAnimator animator) {
        int margin = ((Integer) animator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        params.rightMargin = margin;
        this.collapsedContainer.setLayoutParams(params);
    }

    /**
     * Stores the right margin a collapsed bar would have if it shared the expanded bar's left
     * edge. For example, with a parent of 1080, a right anchor, a right margin of 60 and a width
     * of 690, the left edge is 330, so the saved value is 1080 − 330 − 150 = 600. Nothing is saved
     * while the parent width is unknown.
     */
    private void saveExpandedAsCollapsed() {
        int parentWidth = availableWidth();
        if (parentWidth <= 0) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.collapsedContainer.getLayoutParams();
        int width = SystemUtils.dipToPx(COLLAPSE_WIDTH);
        int leftEdge = leftEdgeOf(params, parentWidth, measuredWidth(params));
        int designRight = Math.max(0, parentWidth - leftEdge - width);
        CylevelPrefs.instance.putInt(KEY_RIGHT_MARGIN, designRight);
        CylevelPrefs.instance.putInt(KEY_BOTTOM_MARGIN, params.bottomMargin);
        logState("saveExpandedBarPositionAsCollapsed rightMargin=" + designRight);
    }

    /**
     * Exceptions from EventBus unregister are swallowed. The receiver is unregistered as well,
     * matching registerBus.
     */
    private void unregisterBus() {
        if (!busRegistered) {
            return;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable unused) {
        }
        busRegistered = false;
        unregisterReceiver();
    }

    /**
     * Debug output for the release decision of an expanded drag. When no logging is enabled it
     * returns before doing any work.
     */
    private void logDragRelease(boolean collapse,
                               int parentWidth,
                               int barWidth,
                               int left,
                               int right,
                               int visibleWidth) {
        if (!DebugLog.anyLogEnabled) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collapsedContainer.getLayoutParams();
        DebugLog.logDebugPair(TAG,
                "expanded drag release: shouldCollapse=" + collapse +
                        " anchoredStart=" + anchoredStart +
                        " parentW=" + parentWidth +
                        " barW=" + barWidth +
                        " left=" + left +
                        " right=" + right +
                        " visibleW=" + visibleWidth +
                        " leftMargin=" + params.leftMargin +
                        " rightMargin=" + params.rightMargin +
                        " viewX=" + collapsedContainer.getX() +
                        " translationX=" + collapsedContainer.getTranslationX());
    }

    /**
     * Debug snapshot of the anchor, animation and margin state, tagged with the calling step.
     */
    private void logState(String tag) {
        if (!DebugLog.anyLogEnabled) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collapsedContainer.getLayoutParams();
        DebugLog.logDebugPair(TAG,
                tag +
                        " expanded=" + expanded +
                        " animating=" + isAnimating() +
                        " pending=" + expandPending +
                        " anchoredStart=" + anchoredStart +
                        " width=" + collapsedContainer.getWidth() +
                        " lpWidth=" + params.width +
                        " leftMargin=" + params.leftMargin +
                        " rightMargin=" + params.rightMargin +
                        " viewLeft=" + collapsedContainer.getLeft() +
                        " viewX=" + collapsedContainer.getX() +
                        " translationX=" + collapsedContainer.getTranslationX() +
                        " snapAnimator=" + (snapAnimator != null));
    }
}
