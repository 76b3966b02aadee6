/*
 * Lets the user drag a blank header down from the top of the list, then springs it back on
 * release. The constructor reads the hideheight attribute into minHeight, and initHeader builds a
 * header of that height, hidden by a top padding of minus its measured height. onTouchEvent turns
 * half the downward drag into offset and reveals that much of the header. ACTION_UP starts
 * scrollHandler, which shrinks offset in steps of 20 until it reaches zero. Both paths share
 * offset, and each change is reported to paddingListener as the new top offset.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.DebugLog;
import resids.ColorRes2;

/**
 * 下拉可以显示头部的list
 *
 */
public class PullDownHeadListView extends KgListView {

    /**
     * 用来模拟滚动的handler
     */
    private Handler scrollHandler = new Handler() {
        // Each message of what 1 takes up to 20 pixels off offset, re-applies the padding and
        // queues itself again. For example, offset 45 goes to 25, then 5, then 0, and the next
        // message sees 0 and stops. A new ACTION_DOWN sets offset to 0, which ends a running loop
        // the same way.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && offset > 0) {
                Log.d("head", "mOffset:" + offset);
                if (offset > 20) {
                    offset -= 20;

                } else {
                    offset = 0;
                }
                // A padding of -headHeight hides the header fully; adding offset reveals offset
                // pixels of it.
                headLayout.setPadding(0, -1 * headHeight + offset, 0, 0);
                if (paddingListener != null) {
                    paddingListener.onPaddingChanged(0, offset);
                }
                sendEmptyMessage(1);
            }
        }

    };

    /**
     * 运行在指定Looper上的handler
     */
    private LooperHandler looperHandler;

    /**
     * 头部container
     */
    private LinearLayout headLayout;

    /**
     * 头部高度
     */
    private int headHeight;

    /**
     * 头部宽度
     */
    private int headWidth;

    /**
     * 触摸开始位置
     */
    private int touchStartY;

    /**
     * 是否已经开始触摸
     */
    private boolean touching;

    /**
     * 触摸状态
     */
    private int touchState;

    /**
     * 偏移值
     */
    private int offset;

    /**
     * 当padding变化后的通知事件
     */
    private OnPaddingChangeListener paddingListener;

    /**
     * 头部可下拉的高度
     */
    private int minHeight;

    /**
     * 样式
     */

    private TypedArray styledAttributes;

    public PullDownHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PullDownHeadListView);
        // A missing hideheight gives 0, and then a drag never moves the header, because the drag
        // must be above 0 and at most minHeight.
        minHeight = styledAttributes.getDimensionPixelSize(R.styleable.PullDownHeadListView_hideheight, 0);
        initHeader(context);
        // The attributes are read only here, so the array is released once minHeight has been
        // taken.
        styledAttributes.recycle();

    }

    /**
     * 触发滚动
     */
    private void postScroll() {
        if (scrollHandler != null) {// 触发模拟滚动
            scrollHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 初始化头部信息
     */
    private void initHeader(Context context) {
        this.setCacheColorHint(context.getResources().getColor(ColorRes2.colorRes08));
        headLayout = new LinearLayout(getContext());
        headLayout.setOrientation(LinearLayout.VERTICAL);
        // A blank child of height minHeight is what gives the header its size.
        View view = new View(getContext());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
        headLayout.setLayoutParams(lp);
        AbsListView.LayoutParams viewlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        minHeight);
        view.setLayoutParams(viewlp);
        headLayout.addView(view);
        // Measured now, before any layout pass, so that headHeight is known in time to hide the
        // header with negative padding.
        measureView(headLayout);
        headHeight = headLayout.getMeasuredHeight();
        headWidth = headLayout.getMeasuredWidth();
        headLayout.setPadding(0, -1 * headHeight, 0, 0);
        headLayout.invalidate();
        // Added as a non-selectable header, so it sits above item 0 and counts as position 0 in
        // getFirstVisiblePosition.
        addHeaderView(headLayout, null, false);

    }

    /**
     * Measures the view with no parent size: a positive layout height is applied exactly, while
     * zero, MATCH_PARENT or WRAP_CONTENT leave the height unbounded so the view takes its natural
     * height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    public int getMinHeight() {
        return minHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing offset stops any spring-back still running in scrollHandler.
                offset = 0;
                // touching keeps the start point from the first DOWN until ACTION_UP clears it.
                if (touchState == 0) {
                    if (!touching) {
                        touching = true;
                        touchStartY = (int) event.getY();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The header moves only while the header row is on screen; otherwise the event is
                // plain list scrolling.
                if (getFirstVisiblePosition() > 0) {
                    return super.onTouchEvent(event);
                }

                View firstChild = this.getChildAt(0);
                if (firstChild != null) {
                    int top = firstChild.getTop();
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("listview", "top:" + top);
                    }
                    // A negative top means the first row is partly scrolled off, so the list still
                    // has room to scroll up first.
                    if (top < 0) {
                        return super.onTouchEvent(event);
                    }
                }

                int eventY = (int) event.getY();
                // Half the finger travel becomes the header offset; a 60 pixel drag gives 30.
                int test = (eventY - touchStartY) / 2;
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("listview", "test2:" + eventY + "," + touchStartY);
                }
                // Upward drags and drags past minHeight fall through to normal scrolling. Within
                // range the event is consumed, so the list does not scroll as well.
                if (test > 0 && test <= minHeight) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("listview", "test:" + test);
                    }
                    offset = test;
                    Log.d("listview", "move:" + offset);
                    headLayout.setPadding(0, -1 * headHeight + offset, 0, 0);
                    if (paddingListener != null) {
                        paddingListener.onPaddingChanged(0, offset);
                    }
                    return true;
                }

                break;

            case MotionEvent.ACTION_UP:
                // Springs the header back from wherever the drag left it.
                postScroll();
                touching = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only the first call creates the handler; later loopers are ignored.
     */
    public void setLooper(Looper looper) {
        if (looperHandler == null) {
            looperHandler = new LooperHandler(looper);
        }
    }

    /**
     * @param minHeight the minHeight to set
     */
    public void setMinHeight(int minHeight) {
        // Changes only the drag limit checked in onTouchEvent; the header's blank child keeps the
        // height set at construction.
        this.minHeight = minHeight;
    }


    public void setPaddingChangeListener(OnPaddingChangeListener listener) {
        this.paddingListener = listener;
    }

    /**
     * padding变化通知事件
     *
     *
     */
    public interface OnPaddingChangeListener {
        void onPaddingChanged(int left, int top);
    }

    /**
     * 运行在指定Looper上的handler
     *
     *
     */
    private class LooperHandler extends Handler {
        private LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
