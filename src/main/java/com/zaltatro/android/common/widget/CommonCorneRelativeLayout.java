/*
 * Forwards drawing, size changes, drawable-state refreshes and a corner on/off switch to a
 * CornerLayoutHelper bound to this layout.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommonCorneRelativeLayout extends RelativeLayout {
    public CornerLayoutHelper cornerHelper;

    public CommonCorneRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Chains to the three-argument constructor, which already builds a helper; the helper
        // built next replaces that one.
        this(context, attrs, 0);
        cornerHelper = new CornerLayoutHelper(this, attrs);
    }

    public CommonCorneRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerLayoutHelper(this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper gets the canvas before super.draw paints the background and children.
        cornerHelper.draw(canvas);
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cornerHelper.updatePath(w, h);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Called after super, so the helper sees the freshly computed state.
        cornerHelper.applyPressedAlpha();
    }

    public void setShowRoundCorner(boolean isShowCorner) {
        cornerHelper.setCornersEnabled(isShowCorner);
    }
}
