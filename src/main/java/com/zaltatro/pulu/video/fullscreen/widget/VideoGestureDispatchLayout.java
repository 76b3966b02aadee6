/*
 * Sees every touch before its children and turns raw events into player gestures reported through
 * GestureCallback. handleTouch consumes an event only when the callback reports a horizontal drag
 * start in LANDSCAPE_FULLSCREEN. Otherwise it keeps an intercepting flag, decided by onTouchDown
 * at ACTION_DOWN, and while that flag is false it routes events by display mode into
 * handleGestureTouch. There, single-pointer events feed a GestureDetector and multi-pointer events
 * a ScaleGestureDetector. The long-press, pinch and tap-swallow flags are shared by both listeners
 * and reset at each gesture end. Ancestors are told to stop or resume intercepting as gestures
 * start and end.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;

/**
 * 视频播放器手势分发布局
 *
 * 管理触摸事件的拦截和分发：
 * - 多指操作检测和阻断
 * - 长按和缩放手势冲突处理
 * - 触摸事件状态跟踪
 *
 */
public class VideoGestureDispatchLayout extends FrameLayout {

    /** 缩放手势监听器 */
    private final ScaleGestureDetector scaleDetector;
    /** 常规单指手势监听器 */
    private final GestureDetector gestureDetector;
    /** 手势结果回传接口 */
    private GestureCallback callback;
    /** 当前是否处于长按模式 */
    private boolean longPressed;
    /** 当前是否识别到多指或缩放 */
    private boolean isScaling;
    /** 本次手势序列里是否已经实际触发过缩放 */
    private boolean hasScaled;
    /** 当前手势拦截态 */
    private boolean intercepting;
    /** 起始缩放 span */
    private float initialSpan;
    /** 按下时是否处于横屏沉浸或锁定状态 */
    private boolean inLandscapeArea;
    /** 是否吞掉下一次单击确认 */
    private boolean singleTapPending;

    /**
     * Both constructors build the detectors the same way; until setGestureCallback is called,
     * handleTouch returns at once.
     */
    public VideoGestureDispatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = createGestureDetector(context);
        scaleDetector = createScaleDetector(context);
    }

    public VideoGestureDispatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = createGestureDetector(context);
        scaleDetector = createScaleDetector(context);
    }

    /**
     * 手势监听器
     *
     * @return 手势监听器
     */
    private GestureDetector createGestureDetector(Context context) {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Armed by a down in the landscape hot area or by a finished pinch; the confirmed
                // tap is eaten once without reaching the callback.
                if (singleTapPending) {
                    singleTapPending = false;
                    return true;
                }
                GestureCallback cb = callback;
                if (cb != null) {
                    cb.onSingleTap(inLandscapeArea);
                }
                // Cleared after each delivered tap. A swallowed tap leaves it for the next
                // ACTION_DOWN to overwrite.
                inLandscapeArea = false;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureCallback cb = callback;
                if (cb != null && e != null) {
                    // Passes view-relative and screen coordinates plus the event time; the layout
                    // keeps no double-tap state of its own.
                    cb.onDoubleTap3(e.getX(), e.getY(), e.getRawX(), e.getRawY(), e.getEventTime());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                GestureCallback callback = VideoGestureDispatchLayout.this.callback;
                if (callback == null) {
                    return true;
                }
                // Once a long press has started, drags in the same gesture are consumed without
                // reporting a direction.
                if (longPressed) {
                    return true;
                }
                callback.onGestureStart();
                // Outside the two landscape modes, every scroll is reported as horizontal.
                if (!isLandscapeState(callback.getPlayerState())) {
                    callback.onScrollDirection(false);
                    return true;
                }
                float deltaX;
                // Uses the total movement since the down when both events exist, otherwise only
                // this step's distance. For example, 30 px across and 10 px down counts as
                // horizontal.
                if (e1 != null && e2 != null) {
                    deltaX = Math.abs(e2.getRawX() - e1.getRawX());
                } else {
                    deltaX = Math.abs(distanceX);
                }
                float deltaY;
                if (e1 != null && e2 != null) {
                    deltaY = Math.abs(e2.getRawY() - e1.getRawY());
                } else {
                    deltaY = Math.abs(distanceY);
                }
                boolean isVertical = deltaY > deltaX;
                if (isVertical) {
                    // A vertical drag lets the ancestors intercept again.
                    requestDisallowIntercept(false);
                }

                callback.onScrollDirection(isVertical);
                // Returns true only for horizontal movement.
                return !isVertical;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                GestureCallback cb = callback;
                // Ignored while a pinch is tracked or when the callback forbids it. Setting
                // longPressed blocks later scroll reporting until the gesture resets.
                if (cb != null && cb.canLongPress() && !isScaling && !scaleDetector.isInProgress()) {
                    longPressed = true;
                    cb.onLongPressStart();
                }
            }
        });
    }

    /**
     * 缩放手势监听器
     *
     * 缩放过程中把当前缩放比例交给回调判断是否成立；
     * 该监听器只负责手势时序，不直接修改任何播放器或容器布局。
     *
     * @return 缩放手势监听器
     */
    private ScaleGestureDetector createScaleDetector(Context context) {
        return new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                GestureCallback callback = VideoGestureDispatchLayout.this.callback;
                if (callback != null) {
                    callback.onGestureStart();
                }
                // Keeps the ancestors from taking over the pinch.
                requestDisallowIntercept(true);

                // Restarts for each pinch so the first accepted onScaleChanged can be told apart
                // from later ones.
                hasScaled = false;
                // 记录缩放起始 span，后续使用 currentSpan/initialSpan 比例触发持续缩放回调。
                VideoGestureDispatchLayout.this.initialSpan = detector == null
                        ? 0f
                        : Math.max(1f, detector.getCurrentSpan());
                // While isScaling is set, isMultiTouch stays true for the rest of the gesture, so
                // even a single remaining pointer keeps going to the scale detector.
                isScaling = true;
                if (callback != null) {
                    callback.onScaleStart();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (d == null) {
                    return true;
                }

                requestDisallowIntercept(true);
                isScaling = true;
                // Falls back to the previous span when onScaleBegin left no start span; both are
                // at least 1, so the division never divides by zero.
                float baseSpan = initialSpan <= 0f ? Math.max(1f, d.getPreviousSpan()) : initialSpan;
                // A ratio against the pinch's start: a start span of 200 px and a current span of
                // 300 px give 1.5, and 100 px gives 0.5.
                float progress = d.getCurrentSpan() / Math.max(1f, baseSpan);

                GestureCallback cb = callback;
                if (cb == null) {
                    return true;
                }

                // The callback decides whether the pinch counts. Once it returns true, hasScaled
                // stays true and is passed on every later call until a reset.
                boolean handled = cb.onScaleChanged(progress, hasScaled);
                if (!hasScaled && handled) {
                    hasScaled = true;
                }
                return true;
            }

            // Clean-up is left to resetGestureState at the up or cancel of the whole gesture.
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    /**
     * 主入口：处理所有触摸事件
     *
     * 1. 横屏全屏下的横向拖动开始事件直接交给回调并消费；
     * 2. 多指或缩放时取消拦截态；
     * 3. 非拦截状态下按显示状态分发手势。
     */
    private boolean handleTouch(MotionEvent event) {
        GestureCallback callback = this.callback;
        if (event == null || callback == null) {
            return false;
        }

        int action = event.getActionMasked();
        DisplayMode state = callback.getPlayerState();

        // 横屏全屏下的横向拖动直接消费。
        if (state == DisplayMode.LANDSCAPE_FULLSCREEN && callback.isHorizontalDragStart(event)) {
            // intercepting stays set until up or cancel, so later events of this drag that are not
            // consumed here skip the detectors and end through the reset branch below.
            callback.onGestureStart();
            intercepting = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }

        boolean isMultiTouch = isMultiTouch(event);

        // 按下时记录拦截态以及是否处于横屏沉浸或锁定状态。
        if (action == MotionEvent.ACTION_DOWN) {
            // The callback fixes interception at the down; afterwards only a second pointer, the
            // horizontal-drag path or the gesture's end changes it.
            intercepting = callback.onTouchDown(state, event.getRawX(), event.getRawY());
            inLandscapeArea = state == DisplayMode.LANDSCAPE_IMMERSIVE || callback.isLandscapeLocked();
            longPressed = false;
        }
        // A second finger always hands the gesture back to the detectors.
        if (isMultiTouch) {
            intercepting = false;
        }
        // While intercepting, no detector sees the events. At the end the callback still receives
        // onGestureStart and then, through the reset, onGestureEnd.
        if (!intercepting) {
            dispatchTouchForState(event, state);
        } else if (isActionEnd(action)) {
            callback.onGestureStart();
            resetGestureState(false);
            intercepting = false;
        }
        return false;
    }

    /**
     * Ends a gesture: reports onGestureEnd, arms the tap swallow when asked, clears the pinch and
     * long-press flags and lets ancestors intercept again. intercepting and inLandscapeArea are
     * left as they are.
     */
    private void resetGestureState(boolean markSingleTapPending) {
        GestureCallback callback = this.callback;
        if (callback != null) {
            // 通知上层手势结束。
            callback.onGestureEnd();
        }

        if (markSingleTapPending) {
            singleTapPending = true;
        }

        isScaling = false;
        hasScaled = false;
        initialSpan = 0f;
        longPressed = false;
        requestDisallowIntercept(false);

    }

    /**
     * 将原始触摸事件真正分发给 GestureDetector / ScaleGestureDetector。
     *
     * 单指交给 GestureDetector，多指交给 ScaleGestureDetector，
     * 进入多指时先取消单指识别器的进行中状态。
     */
    private void handleGestureTouch(MotionEvent event) {
        GestureCallback callback = this.callback;
        if (callback == null) {
            return;
        }

        // When long press is disallowed, no detection runs at all; each event only reports a start
        // and an end and resets the flags.
        if (!callback.canLongPress()) {
            callback.onGestureStart();
            resetGestureState(false);
            return;
        }

        int action = event.getActionMasked();
        boolean isMultiTouch = isMultiTouch(event);

        // A fresh down clears whatever an unfinished gesture left behind. In landscape modes the
        // ancestors are blocked at once so that drags stay here.
        if (action == MotionEvent.ACTION_DOWN) {
            isScaling = false;
            hasScaled = false;
            initialSpan = 0f;
            longPressed = false;
            if (isLandscapeState(callback.getPlayerState())) {
                requestDisallowIntercept(true);
            }
        }

        // 横屏状态下不处理多指手势，直接取消并还原手势状态。
        if (isMultiTouch && isLandscapeState(callback.getPlayerState())) {
            // In landscape modes a second finger cancels single-pointer detection, starts no pinch
            // and lets the ancestors intercept again.
            cancelDetectors(event);
            callback.onGestureStart();
            isScaling = false;
            hasScaled = false;
            initialSpan = 0f;
            longPressed = false;
            requestDisallowIntercept(false);
            return;
        }

        // Outside landscape a second finger switches the rest of the gesture into pinch mode.
        if (isMultiTouch) {
            cancelDetectors(event);
            requestDisallowIntercept(true);
            isScaling = true;
            callback.onGestureStart();
        } else if (isScaling) {
            requestDisallowIntercept(true);
        }
        // Reported on every event with more than one pointer, even when the branch above already
        // reported it.
        if (event.getPointerCount() > 1) {
            callback.onGestureStart();
        }

        if (isMultiTouch) {
            scaleDetector.onTouchEvent(event);
        }

        // 多指缩放期间不再继续喂给常规单指手势识别器。
        if (event.getPointerCount() <= 1 && !isScaling) {
            // Only single-pointer events outside a pinch reach tap, scroll and long-press
            // detection.
            gestureDetector.onTouchEvent(event);
        }

        if (isActionEnd(action)) {
            callback.onGestureStart();
            longPressed = false;
            // A gesture that became a pinch arms singleTapPending, so the next confirmed single
            // tap is swallowed.
            resetGestureState(isScaling);
        }
    }

    /** 是否属于横屏手势状态 */
    private boolean isLandscapeState(DisplayMode state) {
        return state == DisplayMode.LANDSCAPE_FULLSCREEN
                || state == DisplayMode.LANDSCAPE_IMMERSIVE;
    }

    /**
     * 横屏全屏且未锁定时，按下命中热区则吞掉随后的单击；
     * 横屏或锁定状态下手势结束时恢复父容器拦截。
     */
    private void dispatchTouchForState(MotionEvent event, DisplayMode state) {
        GestureCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        int action = event.getActionMasked();
        // In unlocked landscape fullscreen, a down inside the callback's hot area arms the swallow
        // so that this press does not deliver a tap.
        if (state == DisplayMode.LANDSCAPE_FULLSCREEN
                && !callback.isLandscapeLocked()
                && action == MotionEvent.ACTION_DOWN
                && callback.isInHotArea(event.getRawX(), event.getRawY())) {
            singleTapPending = true;
        }
        handleGestureTouch(event);
        // The ancestors regain interception at the end of any landscape or locked gesture, even
        // when handleGestureTouch returned early.
        if ((state == DisplayMode.LANDSCAPE_FULLSCREEN
                || state == DisplayMode.LANDSCAPE_IMMERSIVE
                || callback.isLandscapeLocked())
                && isActionEnd(action)) {
            requestDisallowIntercept(false);
        }
    }

    private boolean isActionEnd(int action) {
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    private boolean isMultiTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // Also counts a pinch still in progress with one pointer left, as well as the pointer down
        // and up actions themselves.
        return event.getPointerCount() > 1
                || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || scaleDetector.isInProgress()
                || isScaling;
    }

    /** 取消单指手势识别器的进行中状态 */
    private void cancelDetectors(MotionEvent event) {
        if (event == null) {
            return;
        }
        // Works on a copy, so the original event still reaches the children unchanged. Only the
        // GestureDetector is cancelled; the scale detector keeps its state, and the copy is
        // recycled right away.
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        gestureDetector.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    /**
     * 清空全部手势状态并恢复父容器拦截。
     */
    public void resetAll() {
        // Unlike resetGestureState, this also clears the tap swallow, intercepting and
        // inLandscapeArea, and it does not call onGestureEnd.
        isScaling = false;
        hasScaled = false;
        initialSpan = 0f;
        singleTapPending = false;
        intercepting = false;
        longPressed = false;
        inLandscapeArea = false;
        requestDisallowIntercept(false);
    }

    /**
     * 设置手势回调监听器
     *
     * @param callback 手势回调
     */
    public void setGestureCallback(GestureCallback callback) {
        // Handlers copy the callback into a local before using it, so a replacement takes effect
        // from the next call.
        this.callback = callback;
    }

    /**
     * 请求禁止父容器拦截触摸事件
     *
     * @param disallow 是否禁止拦截
     */
    public void requestDisallowIntercept(boolean disallow) {
        // Walks up every ancestor, not just the direct parent.
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
            parent = parent.getParent();
        }
    }

    /**
     * 重写触摸分发方法
     *
     * @param event 触摸事件
     * @return 是否已处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 先过手势分发（横屏横向拖动时直接消费）
        if (handleTouch(event)) {
            // A consumed horizontal drag start never reaches the children.
            return true;
        }
        // Every other event, including those the detectors acted on, still goes to the children.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 手势回调接口
     * 定义手势识别过程中的各种回调
     */
    public interface GestureCallback {

        /**
         * 判断是否是横向拖动的开始
         */
        boolean isHorizontalDragStart(MotionEvent event);

        /**
         * 手势开始时的回调
         */
        void onGestureStart();

        /**
         * 手势结束时的回调
         */
        void onGestureEnd();

        /**
         * 捕获手势触摸，并返回是否需要拦截当前触摸
         */
        boolean onTouchDown(DisplayMode state, float rawX, float rawY);

        /**
         * 获取当前播放状态
         *
         * @return 播放状态
         */
        DisplayMode getPlayerState();

        /**
         * 是否可以触发长按手势
         *
         * @return true表示可以触发长按, false表示不可以
         */
        boolean canLongPress();

        /** 开始一轮双指缩放手势 */
        void onScaleStart();

        /**
         * 缩放回调：返回值表示当前处理是否已成立。
         */
        boolean onScaleChanged(float progress, boolean hasScaled);

        /** 长按开始回调 */
        void onLongPressStart();

        /** 判断 rawX, rawY 是否在横屏热区内 */
        boolean isInHotArea(float rawX, float rawY);

        /** 横屏是否被锁定 */
        boolean isLandscapeLocked();

        /**
         * 单击屏幕区域（由状态层决定语义）。
         *
         * 参数表示按下时是否处于横屏沉浸或锁定状态。
         */
        void onSingleTap(boolean inLandscapeArea);

        /** 双击回调 */
        void onDoubleTap3(float screenX, float screenY, float rawX, float rawY, long timestamp);

        /**
         * 把单指滑动方向交给状态层解释，
         * 分发层只负责区分横滑和竖滑。
         */
        void onScrollDirection(boolean isVertical);

    }

}
