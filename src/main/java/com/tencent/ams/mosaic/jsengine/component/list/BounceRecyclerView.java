/*
 * Turns an upward drag at the bottom of the list into a negative translationY instead of a scroll,
 * so the whole view lifts and then springs back. The drag offset is eased so it grows more slowly
 * the farther the finger moves, and it is capped. onTouchEvent drives the gesture through
 * startBounce, handleBounceMove and finishBounce, which share mIsBouncing, mBounceStartY,
 * mCurrentOverscroll and mBounceBackAnimator. A touch that lands during the return animation
 * cancels the animation and resumes dragging. While the scroll switch is off, all touches are
 * swallowed and canScrollVertically reports false.
 */
package com.tencent.ams.mosaic.jsengine.component.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ams.mosaic.utils.MLog;

/**
 * 支持静止状态下的底部橡皮筋回弹效果的 RecyclerView
 * <p>
 * 核心交互：
 * - 静止时（无惯性），底部上拉形成回弹效果
 * - 回弹过程中继续上拉，偏移量随阻尼逐渐增大，不超过最大偏移量
 * - 松手后以减速动画回到底部线
 * - 受 ListContainer 的 scrollEnabled 控制
 * <p>
 * 实现方式：通过 translationY 实现回弹效果，不触发 scroll
 */
public class BounceRecyclerView extends RecyclerView {

    private static final String TAG = "BounceRecyclerView";

    /**
     * 回弹阻尼系数，值越小阻力越大（0~1）
     */
    private static final float DEFAULT_DAMPING = 0.4f;
    /**
     * 最大回弹偏移量（像素）
     */
    private static final float DEFAULT_MAX_OVERSCROLL_PX = 600f;
    /**
     * 回弹动画时长
     */
    private static final int BOUNCE_BACK_DURATION = 300;

    /**
     * 是否启用底部静止回弹
     */
    private boolean mBounceEnabled = false;

    /**
     * 外部滚动开关：由 ListContainer 控制，当 scrollEnabled=false 时禁止所有滚动和回弹
     */
    private boolean mScrollEnabled = true;

    /**
     * 当前 translationY 偏移量（负值表示向上回弹）
     */
    private float mCurrentOverscroll = 0f;
    /**
     * 当前是否处于回弹拖拽中
     */
    private boolean mIsBouncing = false;
    /**
     * 上一次触摸点Y
     */
    private float mLastMoveY = 0f;
    /**
     * 触发回弹时的触摸起始Y
     */
    private float mBounceStartY = 0f;
    /**
     * 回弹阻尼系数
     */
    private float mDamping = DEFAULT_DAMPING;
    /**
     * 最大回弹偏移量
     */
    private float mMaxOverscrollPx = DEFAULT_MAX_OVERSCROLL_PX;
    /**
     * 回弹动画
     */
    private ValueAnimator mBounceBackAnimator;

    /**
     * 回弹事件回调
     */
    public interface OnBounceListener {
        /**
         * 进入底部回弹状态
         */
        void onBottomBounce();
    }

    private OnBounceListener mOnBounceListener;

    public BounceRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 取消系统 overscroll 效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 设置是否启用静止回弹
     *
     * @param enabled 启用/禁用底部静止回弹
     */
    public void setBounceEnabled(boolean enabled) {
        // Disabling cancels any return animation and snaps translationY to 0, so the view is not
        // left lifted.
        mBounceEnabled = enabled;
        if (!enabled) {
            resetBounce();
        }
    }

    /**
     * 设置是否允许滚动
     * 当 scrollEnabled=false 时，禁止滚动和回弹
     *
     * @param enabled 是否允许滚动
     */
    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
        if (!enabled) {
            // Halts any fling or smooth scroll that is already running, not just future touch
            // scrolling.
            stopScroll();
        }
    }

    /**
     * 重写 canScrollVertically，当 scrollEnabled=false 时始终返回 false
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // isAtBottom relies on this method, so while scrolling is off the list also counts as
        // being at the bottom.
        if (!mScrollEnabled) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    /**
     * 设置回弹事件回调
     *
     * @param listener 回调监听器
     */
    public void setOnBounceListener(OnBounceListener listener) {
        mOnBounceListener = listener;
    }

    /**
     * 设置回弹阻尼系数
     *
     * @param damping 阻尼系数 (0.1~1.0)，值越小阻力越大
     */
    public void setDamping(float damping) {
        // Clamps the damping into [0.1, 1.0], for example 0.05 becomes 0.1 and 2 becomes 1.0. This
        // keeps the divisor in the ACTION_DOWN resume path nonzero.
        mDamping = Math.max(0.1f, Math.min(1.0f, damping));
    }

    /**
     * 设置最大回弹偏移量（像素）
     *
     * @param maxOverscrollPx 最大偏移量
     */
    public void setMaxOverscrollPx(float maxOverscrollPx) {
        // Sets a 100 px floor, so a value of 50 becomes 100 and the denominator in
        // handleBounceMove stays positive.
        mMaxOverscrollPx = Math.max(100f, maxOverscrollPx);
    }

    /**
     * 当前是否启用回弹
     *
     * @return true: 启用静止回弹
     */
    public boolean isBounceEnabled() {
        return mBounceEnabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running return animation so it cannot keep setting translationY after the view
        // leaves the window.
        cancelBounceBackAnimator();
    }

    /**
     * 触摸事件分发
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // scrollEnabled=false 时，完全禁止所有触摸处理，包括回弹
        if (!mScrollEnabled) {
            // Returning true consumes the whole gesture, so RecyclerView never receives it to
            // scroll.
            return true;
        }
        if (!mBounceEnabled) {
            return super.onTouchEvent(e);
        }

        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-local Y shifts whenever
                // translationY changes during the bounce.
                mLastMoveY = e.getRawY();
                if (mBounceBackAnimator != null && mBounceBackAnimator.isRunning()) {
                    cancelBounceBackAnimator();
                    mIsBouncing = true;
                    // Re-enters drag mode and derives the start point from the stored offset
                    // divided by the damping. onBottomBounce is not fired on this path.
                    mBounceStartY = e.getRawY() - mCurrentOverscroll / mDamping;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveY = e.getRawY();
                // A negative delta means the finger moved up, which is the pull-up direction.
                final float deltaY = moveY - mLastMoveY;
                mLastMoveY = moveY;

                if (mIsBouncing) {
                    // handleBounceMove may end the bounce when the finger returns to or below the
                    // start point. In that case this same event is passed to super, so normal
                    // scrolling resumes.
                    handleBounceMove(e);
                    if (mIsBouncing) {
                        return true;
                    }
                    return super.onTouchEvent(e);
                } else if (isAtBottom() && deltaY < 0) {
                    startBounce(e);
                    return true;
                }
                return super.onTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBouncing) {
                    // Returning true keeps the up or cancel event of a bounce gesture away from
                    // super.
                    finishBounce();
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(e);
    }

    /**
     * 判断是否到达底部
     */
    private boolean isAtBottom() {
        // Direction 1 means content further down. This is also true when all the content fits on
        // screen.
        return !canScrollVertically(1);
    }

    /**
     * 开始回弹拖拽
     */
    private void startBounce(MotionEvent e) {
        // Cancels a leftover return animation so it cannot overwrite the new drag offset.
        cancelBounceBackAnimator();

        mIsBouncing = true;
        mBounceStartY = e.getRawY();
        mCurrentOverscroll = 0f;
        MLog.d(TAG, "startBounce at y=" + mBounceStartY);

        if (mOnBounceListener != null) {
            // Fires once per fresh bounce, before any offset is applied.
            mOnBounceListener.onBottomBounce();
        }
    }

    /**
     * 处理回弹期间上拉移动，拉动越远阻力越大，偏移量不超过最大值
     */
    private void handleBounceMove(MotionEvent e) {
        float currentY = e.getRawY();
        float pullDistance = currentY - mBounceStartY;

        // Moving the finger back to or below the start point snaps translationY to 0 without
        // animation.
        if (pullDistance >= 0) {
            resetBounceState();
            return;
        }

        float absPull = Math.abs(pullDistance);
        // Sets progress = a/(2M+a), which is 0 at no pull and approaches 1 as the pull grows.
        // Example with M=600, damping 0.4 and a 300 px pull: progress 0.2, eased 0.8, offset
        // 300×0.4×0.8 = 96, so translationY is -96.
        float progress = absPull / (2 * mMaxOverscrollPx + absPull);
        float easedProgress = 1f - progress;

        float overscroll = absPull * mDamping * easedProgress;
        // Without the clamp the offset tends toward 2·M·damping. With damping 1, M=600 and a 1200
        // px pull, 1200×1×0.5 = 600, which reaches the cap.
        mCurrentOverscroll = Math.max(-mMaxOverscrollPx, -overscroll);

        setTranslationY(mCurrentOverscroll);
    }

    /**
     * 结束回弹，以减速动画回到底部
     */
    private void finishBounce() {
        MLog.d(TAG, "finishBounce, overscroll=" + mCurrentOverscroll);
        // The flag is cleared first so later moves are not treated as bounce moves.
        mIsBouncing = false;

        // A zero offset, such as when only the starting move happened, leaves nothing to animate.
        if (mCurrentOverscroll == 0) {
            return;
        }

        cancelBounceBackAnimator();

        // Animates translationY from the negative offset back to 0 over 300 ms, decelerating with
        // factor 2.
        mBounceBackAnimator = ValueAnimator.ofFloat(mCurrentOverscroll, 0f);
        mBounceBackAnimator.setDuration(BOUNCE_BACK_DURATION);
        mBounceBackAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        mBounceBackAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setTranslationY(value);
        });
        mBounceBackAnimator.start();

        // The field is zeroed right away while the animator still owns translationY until it ends
        // or is cancelled.
        mCurrentOverscroll = 0f;
    }

    /**
     * 重置回弹状态
     */
    private void resetBounce() {
        cancelBounceBackAnimator();
        resetBounceState();
    }

    /**
     * 重置回弹相关状态
     */
    private void resetBounceState() {
        mIsBouncing = false;
        mCurrentOverscroll = 0f;
        setTranslationY(0f);
    }

    /**
     * 取消回弹动画
     */
    private void cancelBounceBackAnimator() {
        if (mBounceBackAnimator != null && mBounceBackAnimator.isRunning()) {
            mBounceBackAnimator.cancel();
            // Only a running animator is cancelled and dropped. A finished one stays referenced
            // until finishBounce replaces it.
            mBounceBackAnimator = null;
        }
    }
}
