/*
 * TextView that installs a rectangular GradientDrawable with 15dp rounded corners as its
 * background when it is built, and sets neither a fill nor a stroke colour. The drawable stays in
 * backgroundDrawable, and borderWidth is overwritten with 0.5dp in pixels, replacing its starting
 * value of 2.
 */
package com.zaltatro.android.priribex;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;

/**
 * 圆角背景的文本
 */
public class PriribexBgTransTextView extends TextView {
    private GradientDrawable backgroundDrawable;
    private int borderWidth = 2;

    public PriribexBgTransTextView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public PriribexBgTransTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground(context);

    }

    private void initBackground(Context context) {
        // 创建可配置的GradientDrawable（不包含颜色）
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        // 设置圆角
        backgroundDrawable.setCornerRadius(SystemUtils.dipToPxWith(context, 15));
        // 设置背景
        setBackgroundDrawable(backgroundDrawable);
        borderWidth = SystemUtils.dipToPxWith(getContext(), 0.5f);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
