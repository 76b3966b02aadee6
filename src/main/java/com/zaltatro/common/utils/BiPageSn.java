/*
 * Keeps an activity's content view sized to the area the soft keyboard leaves visible. The private
 * constructor, reached only through attach, takes the first child of the window's content frame,
 * registers a global layout listener on it and keeps its FrameLayout layout params. On every
 * layout pass the listener goes through handleLayoutChange to adjustLayoutForKeyboard. That method
 * compares the visible frame's bottom with the root view's height minus windowOffset. It rewrites
 * the params' height only when the visible bottom has changed since the last pass.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.ViewTreeObserverRegister;

/**
 * 该类用来监听软键盘错位
 */
public class BiPageSn {
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    private ViewTreeObserverRegister observerRegister;
    // 上一次可用的高度
    private int lastUsableHeight;
    private FrameLayout.LayoutParams frameLayoutParams;
    // 要监听的页面
    private Activity activity;
    // 补偿高度(计算可用高度时从根视图高度中减去)
    private int windowOffset;

    /**
     * Requires the content view to be set already: the content frame is cast to FrameLayout and
     * its first child's params to FrameLayout.LayoutParams.
     */
    private BiPageSn(Activity activity, int windowOffset) {
        this.activity = activity;
        this.windowOffset = windowOffset;
        // 获取content view
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BiPageSn.handleLayoutChange(BiPageSn.this);
            }
        };
        observerRegister = new ViewTreeObserverRegister();
        observerRegister.register(contentView, layoutListener);

        // This params object is changed in place later and applied through requestLayout, so it is
        // never set again.
        frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static BiPageSn attach(Activity activity, int windowOffset) {
        return new BiPageSn(activity, windowOffset);
    }

    // 获取当前ContentView的可视区域底部
    private int getVisibleFrameBottom() {
        Rect frame = new Rect();
        // 获取当前页面窗口的显示范围
        contentView.getWindowVisibleDisplayFrame(frame);
        if (DebugLog.isDebug)
            DebugLog.e("jdoe_fbDetail:", "r.bottom:" + frame.bottom + ";r.top:" + frame.top);
        // Returns the bottom coordinate, not a height, so the space above the frame's top is still
        // counted in the usable height.
        return frame.bottom;
    }


    private void adjustLayoutForKeyboard() {
        // 获取可用的高度
        int usableHeightNow = getVisibleFrameBottom();
        if (DebugLog.isDebug)
            DebugLog.e("jdoe_fbDetail:", "usableHeightNow:" + usableHeightNow);
        // lastUsableHeight starts at 0, so the first layout pass with a nonzero bottom always
        // adjusts.
        if (usableHeightNow != lastUsableHeight) {// 可用高度改变
            int originalHeight = contentView.getRootView().getHeight() - windowOffset;
            if (DebugLog.isDebug)
                DebugLog.e("jdoe_fbDetail:", "usableHeightSansKeyboard:" + originalHeight);
            int heightDifference = originalHeight - usableHeightNow;
            if (DebugLog.isDebug)
                DebugLog.e("jdoe_fbDetail:", "heightDifference:" + heightDifference);
            // 高度差超过四分之一时视为软键盘弹出
            if (heightDifference > (originalHeight / 4)) {
                frameLayoutParams.height = originalHeight - heightDifference;
            } else {
                frameLayoutParams.height = originalHeight;
            }
            if (DebugLog.isDebug)
                DebugLog.e("jdoe_fbDetail:", "frameLayoutParams.height:" + frameLayoutParams.height);
            contentView.requestLayout();
            // Recorded after requestLayout, so the layout pass this triggers sees the same bottom
            // and changes nothing.
            lastUsableHeight = usableHeightNow;
        }
    }

    static void handleLayoutChange(BiPageSn instance) {
        instance.adjustLayoutForKeyboard();
    }
}
