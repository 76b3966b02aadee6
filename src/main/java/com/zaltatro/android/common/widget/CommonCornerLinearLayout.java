/*
 * A skin-aware linear layout that hands drawing, size changes, drawable-state refreshes, skin
 * updates, corner toggling and a solid background color to a CornerLayoutHelper created in the
 * constructor.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.musiczone.view.DynamicSkinLinearLayout;

/**
 * 统一处理圆角和背景色
 */
public class CommonCornerLinearLayout extends DynamicSkinLinearLayout {
    public CornerLayoutHelper cornerHelper;

    public CommonCornerLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The chained constructor already built a helper; this replaces it with another built from
        // the same attributes.
        this(context, attrs, 0);
        cornerHelper = new CornerLayoutHelper(this, attrs);
    }

    public CommonCornerLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerLayoutHelper(this, attrs);
    }

    /**
     * 设置背景颜色
     */
    public void setSolidColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color) {
        // The only method here that tolerates a helper not yet assigned, so a call made before
        // construction finishes is ignored instead of failing.
        if (cornerHelper != null) {
            cornerHelper.setSolidColor(color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        cornerHelper.draw(canvas);
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the helper's path from the new width and height each time the size changes.
        cornerHelper.updatePath(w, h);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        cornerHelper.applyPressedAlpha();
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        cornerHelper.updateSkin();
    }

    public void setShowRoundCorner(boolean isShowCorner) {
        cornerHelper.setCornersEnabled(isShowCorner);
    }

}
