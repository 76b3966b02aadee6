/*
 * Gives a skin-aware frame the same forwarding as the other corner layouts. Drawing, size changes,
 * drawable-state refreshes, skin updates and the corner switch all reach a CornerLayoutHelper.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.musiczone.view.DynamicSkinFrameLayout;

public class CommonCornerFrameLayout extends DynamicSkinFrameLayout {

    public CornerLayoutHelper cornerHelper;

    public CommonCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The three-argument constructor also creates a helper; this line replaces it with a new
        // one built from the same attributes.
        this(context, attrs, 0);
        cornerHelper = new CornerLayoutHelper(this, attrs);
    }

    public CommonCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerLayoutHelper(this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs before super.draw, so the helper acts on the canvas ahead of the background and
        // children.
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
        cornerHelper.applyPressedAlpha();
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // The helper updates after the parent's own skin handling.
        cornerHelper.updateSkin();
    }

    public void setShowRoundCorner(boolean isShowCorner) {
        cornerHelper.setCornersEnabled(isShowCorner);
    }
}
