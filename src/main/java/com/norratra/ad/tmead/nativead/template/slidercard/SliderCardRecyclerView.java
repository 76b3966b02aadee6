/*
 * A RecyclerView that installs a SliderCardLayoutManager built from a config and registers itself
 * as that manager's scroll listener. Scroll and idle callbacks are logged, then forwarded to the
 * adapter when the adapter implements the same listener interface. Touch dispatch asks the parent
 * not to intercept while a drag is mostly horizontal, so the parent can take vertical gestures.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.slidercard.SliderCardConfig;
import com.norratra.ad.tmead.nativead.template.slidercard.SliderCardLayoutManager.OnItemScrollListener;

public class SliderCardRecyclerView extends RecyclerView implements SliderCardLayoutManager.OnItemScrollListener {
    /**
     * Read only for logging in onItemScrolled; autoScrollToPosition clears it before a
     * programmatic scroll.
     */
    public boolean scrollFromFling = false;
    /**
     * Touch-down point; each move's offset is measured from here.
     */
    public float downX;
    public float downY;

    public SliderCardRecyclerView(@NonNull Context context) {
        super(context);
        new Rect();
    }

    public SliderCardRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * A null or invalid config, or a null layout manager, returns early and leaves the current
     * layout manager in place.
     */
    public void setParams(int direction, int paddingRight, SliderCardConfig config) {
        if (config == null || !config.isValid()) {
            return;
        }
        SliderCardLayoutManager layoutManager = SliderCardLayoutManager.build(this, config);
        if (layoutManager == null) {
            return;
        }
        // Routes the layout manager's callbacks to onItemScrolled and onItemIdle below.
        layoutManager.setOnScrollListener(this);
        setLayoutManager(layoutManager);

        setHasFixedSize(true);
        // A null item animator turns off RecyclerView's default add, remove and change animations.
        setItemAnimator(null);
    }

    @Override
    public void onItemScrolled(int startPosition, int targetPosition) {
        CoreLog.logInfo("SliderCardRecyclerView", "[onItemScrolled] fling(" + scrollFromFling + "), from position " + startPosition + " to position " + targetPosition);
        Adapter adapter = getAdapter();
        // Adapters that do not implement the listener get no callback.
        if (adapter instanceof OnItemScrollListener) {
            ((OnItemScrollListener) adapter).onItemScrolled(startPosition, targetPosition);
        }
    }

    @Override
    public void onItemIdle(int position) {
        CoreLog.logInfo("SliderCardRecyclerView", "[onItemIdle] position " + position);
        Adapter adapter = getAdapter();
        if (adapter instanceof OnItemScrollListener) {
            ((OnItemScrollListener) adapter).onItemIdle(position);
        }
    }

    public void markScrollFromFling(boolean fling) {
        scrollFromFling = fling;
    }

    public boolean isScrollFromFling() {
        return scrollFromFling;
    }

    public void autoScrollToPosition(int position) {
        markScrollFromFling(false);
        smoothScrollToPosition(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null && ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    //通知父布局不要拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Ties count as horizontal: a move of dx=10 and dy=10 keeps the parent from
                    // intercepting.
                    if (Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY)) {//水平方向滑动
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releases the claim so the parent handles the next gesture normally.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // A null event is not dispatched and reports false.
        return ev != null && super.dispatchTouchEvent(ev);
    }
}
