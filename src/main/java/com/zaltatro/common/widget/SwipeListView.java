/*
 * A list whose rows slide left to expose a fixed strip of rightWidth on their right side.
 * onInterceptTouchEvent records the down point and picks the touched row, rotating the previous
 * one into previousItemView. It then claims the gesture once the finger has moved at least 5 px on
 * both axes. onTouchEvent classifies the gesture once as horizontal or vertical. A horizontal drag
 * scrolls the row's content directly, and on release the row opens if it was dragged past half of
 * rightWidth; otherwise it closes. Opening and closing go through MoveHandler, which animates
 * scrollX in timed steps. closeItem sets suppressItemClick so that performItemClick swallows the
 * click that follows.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwipeListView extends KgListView {
    public int rightWidth; // 向左滑动后右侧固定可见宽度

    private final int animDuration = 100; // 从当前位置滚动到目标位置的动画时长，单位为毫秒
    /**
     * Also used as the delay in milliseconds between animation frames. With animDuration it sets
     * each frame's step to a tenth of the distance.
     */
    private final int animStep = 10; // 每一步行进的距离，单位px

    private View previousItemView; // 上一次被滑动的Item View
    private View currentItemView; // 当前被滑动的Item View

    private boolean rightOpened; // 是否打开了一个右item
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and read by both touch handlers to compute
     * gesture deltas.
     */
    private float downX, downY;
    private Boolean swipeHorizontal; // 左右滑动为true， 上下滑动为fasle，未识别为null
    private boolean suppressItemClick; // 是否取消点击事件

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        // Used when the XML gives no right_width.
        int rightWidthDefaultForDp = SystemUtils.getScreenResolution(context)[0] / 2; // 默认右item可视宽度为屏幕宽度的一半
        rightWidth = (int) a.getDimension(R.styleable.swipelistviewstyle_right_width, rightWidthDefaultForDp);
        a.recycle();
    }

    /**
     * 消除选中item的press状态
     */
    private void resetPressState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557469575778355L).isSupported) {
            return;
        }
        if (currentItemView != null) {
            currentItemView.setPressed(false);
        }
        setPressed(false);
        refreshDrawableState();
    }

    /**
     * 关闭右item
     */
    private void closeItem(View view) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 557478165712949L).isSupported) {
            return;
        }
        // The guard looks at currentItemView, but the row that is animated back to scroll 0 is the
        // one passed in.
        if (currentItemView == null) {
            return;
        }
        Message message = new MoveHandler().obtainMessage();
        message.obj = view;
        message.arg1 = view.getScrollX();
        message.arg2 = 0;
        message.sendToTarget();
        // The flags change at once, before the animation ends. suppressItemClick makes the next
        // performItemClick a no-op.
        rightOpened = false;
        suppressItemClick = true;
    }

    /**
     * 触摸点是否在右item区域的左侧
     */
    private boolean isInRightArea(float x) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Float.valueOf(x), this, 557456690876464L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // True when x lies left of the exposed strip. For example, width 1080 with rightWidth 540
        // gives true for any x below 540.
        return x < getWidth() - rightWidth;
    }

    /**
     * 判断是左右滑动还是上下滑动
     */
    private boolean shouldSwipe(float currentX, float currentY) {
        SwordProxyResult proxyOneArg = null;
        if (SwordSwitches.switches6 != null) {
            proxyOneArg = SwordProxy.proxy2Arg(Float.valueOf(currentX), Float.valueOf(currentY), this, 557460985843761L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Needs more than 30 px on one axis and more than twice the other axis. For example, dx
        // 40, dy 15 gives horizontal, and dx 20, dy 50 gives vertical. dx 40, dy 25 gives neither,
        // so swipeHorizontal stays null and the next move tries again.
        if ((Math.abs(currentX) > 30) && Math.abs(currentX) > 2 * Math.abs(currentY)) { //左右滑动
            swipeHorizontal = true;
            return true;
        } else if (Math.abs(currentY) > 30 && (Math.abs(currentY) > 2 * Math.abs(currentX))) { //上下滑动
            swipeHorizontal = false;
            return true;
        }
        return false;
    }

    /**
     * 打开右item
     */
    private void openItem(View view) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(view, this, 557473870745652L).isSupported) {
            Message message = new MoveHandler().obtainMessage();
            message.obj = view;
            // With a null view nothing is sent, and rightOpened keeps its old value.
            if (view != null) {
                message.arg1 = view.getScrollX();
                message.arg2 = rightWidth;
                message.sendToTarget();
                rightOpened = true;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(event, this, 557448100941366L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Stops ancestors from taking the gesture. onTouchEvent may hand it back for rightward
        // drags.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeHorizontal = null;
                downX = x;
                downY = y;
                // Touches outside any row keep the previous row selection unchanged.
                int p = pointToPosition((int) x, (int) y);
                if (p < 0) {
                    break;
                }
                View view = getChildAt(p - getFirstVisiblePosition());
                previousItemView = currentItemView;
                currentItemView = view;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (rightOpened) {
                    // While a row is open, lifting on another row or left of the strip closes it.
                    // A tap inside the open row's strip leaves it open, so controls there can
                    // receive the click.
                    if (previousItemView != currentItemView || isInRightArea(x)) {
                        closeItem(previousItemView);
                    }
                    break;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = y - downY;
                // The gesture is claimed only when both axes moved at least 5 px; otherwise the
                // list's own interception logic decides.
                if (Math.abs(deltaX) < 5 || Math.abs(deltaY) < 5) {
                    break;
                }
                return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(event, this, 557465280811058L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        float x = event.getX();
        float y = event.getY();

        // Cleared on every event, so only a closeItem call made during this event can suppress the
        // following click.
        suppressItemClick = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = y - downY;

                // 左右滑动容许被上一级的listview消费
                if (deltaX > 15 && !rightOpened && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Before the first classification the list scrolls normally.
                if (swipeHorizontal == null && !shouldSwipe(deltaX, deltaY)) {
                    return super.onTouchEvent(event);
                }

                if (swipeHorizontal) {
                    // 另一个item被打开时，关闭上一个item
                    if (rightOpened && previousItemView != currentItemView) {
                        closeItem(previousItemView);
                    }

                    if (rightOpened && previousItemView == currentItemView) { // 右item是打开状态
                        // Shifts the drag so it starts from the open position. With rightWidth
                        // 540, moving right by 100 gives deltaX -440 and scrollTo(440).
                        deltaX -= rightWidth;
                    }
                    // Only drags strictly between closed and fully open move the row; anything
                    // beyond leaves the last scroll in place.
                    if (currentItemView != null && deltaX < 0 && deltaX > -rightWidth) {
                        currentItemView.scrollTo((int) -deltaX, 0);
                    }
                    return true; // 禁止listview上下滚动，不向下传递
                } else { // 上下滚动，关闭右侧item
                    if (rightOpened) {
                        closeItem(previousItemView);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetPressState();
                /**
                 * 关闭右item
                 */
                if (rightOpened) {
                    closeItem(previousItemView);
                }

                if (swipeHorizontal != null && swipeHorizontal) {
                    // dx is the leftward travel. With rightWidth 540, lifting after more than 270
                    // px opens the row; anything less snaps it closed.
                    float dx = downX - x;
                    if (dx > rightWidth / 2) {
                        openItem(currentItemView);
                    } else {
                        closeItem(currentItemView);
                    }
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy3Arg(view, Integer.valueOf(position), Long.valueOf(id), this, 557452395908663L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // The flag is consumed by exactly one click.
        if (suppressItemClick) {
            suppressItemClick = false;
            return true;
        } else {
            return super.performItemClick(view, position, id);
        }
    }

    /**
     * A new handler is created for each open or close. Its first message carries the row, start
     * scroll and target; the follow-up empty messages drive the later frames.
     */
    class MoveHandler extends SafeHandler {
        View targetView;
        int stepSize = 0;
        int startX, targetX;
        private boolean animating = false;

        private void reset() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558895504941623L).isSupported) {
                return;
            }
            animating = false;
            stepSize = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (stepSize == 0) {
                if (animating) {
                    return;
                }
                animating = true;
                targetView = (View) msg.obj;
                startX = msg.arg1;
                targetX = msg.arg2;
                // The step is a tenth of the distance. From 0 to 540 it gives 54 px per frame at
                // 10 ms intervals. Distances under 10 px jump straight to the target.
                stepSize = (int) (animStep * (targetX - startX) * 1.0 / animDuration);

                if (Math.abs(targetX - startX) < animStep) {
                    targetView.scrollTo(targetX, 0);
                    reset();
                    return;
                }
            }

            startX += stepSize;
            // Completion is detected by overshoot. In the 0 to 540 example, ten steps reach
            // exactly 540, which does not count as past the target, so an eleventh step to 594 is
            // clamped back to 540 and ends the run.
            boolean last = (stepSize > 0 && startX > targetX) || (stepSize < 0 && startX < targetX);
            if (last) {
                startX = targetX;
            }
            targetView.scrollTo(startX, 0);
            invalidate();
            if (!last) {
                // The follow-up messages carry no row; the captured targetView and the nonzero
                // stepSize keep later frames out of the setup branch.
                sendEmptyMessageDelayed(0, animStep);
            } else {
                reset();
            }
        }
    }
}
