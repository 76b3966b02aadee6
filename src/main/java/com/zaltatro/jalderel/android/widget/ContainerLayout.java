/*
 * Inserts this frame layout between an activity's DecorView and the DecorView's current first
 * child, then pads that content with altered window insets. attachToActivity needs the DecorView
 * to already have a first child; that child moves under this layout, and this layout becomes the
 * DecorView's new child. fitSystemWindows then hands the frame layout a modified copy of the
 * insets.
 */
package com.zaltatro.jalderel.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ContainerLayout extends FrameLayout {

    private Context context;

    public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ContainerLayout(Context context) {
        this(context, null, 0);
    }
    
    /**
     * 把当前布局插入到 activity 的 DecorView 与原 contentView 之间
     *
     * @param activity 目标 activity
     */
    public void attachToActivity(Activity activity) {
        super.onAttachedToWindow();
        //获取 activity 顶层 DecorView
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        //获取 之前的 contentView
        ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
        //将之前的 contentView 从 decorView 移除
        decorView.removeView(contentView);
        //再把 contentView 以子view 贴到当前布局中
        this.addView(contentView);
        //将当前布局以一个新的 contentView 添加到 decorView 上去。
        decorView.addView(this);
    }
    
    @SuppressLint("NewApi")
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The top inset is always dropped, and landscape also drops the left one. For insets (30,
        // 60, 0, 90), portrait gives (30, 0, 0, 90) and landscape gives (0, 0, 0, 90). If reading
        // the configuration throws, the portrait rect is kept.
        Rect rect = new Rect(insets.left, 0, insets.right, insets.bottom);
        try {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rect = new Rect(0, 0, insets.right, insets.bottom);
            }
        } catch (Exception e) {
            // ignore
        }
        super.fitSystemWindows(rect);
        // Returning true marks the insets as consumed, so the window does not dispatch them
        // further.
        return true;
    }
}
