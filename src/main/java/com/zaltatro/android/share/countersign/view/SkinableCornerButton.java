/*
 * A Button with a rounded-rectangle background filled with the skin's common widget color. The
 * background is rebuilt in each constructor and again whenever the skin system calls updateSkin.
 * Every drawable-state change recomputes alpha, so the button shows at 0.3 opacity while pressed,
 * selected or focused and fully opaque otherwise.
 */
package com.zaltatro.android.share.countersign.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinableCornerButton extends Button implements ISkinViewUpdate {
    public SkinableCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCornerBackground();
    }

    public SkinableCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCornerBackground();
    }

    private void updatePressedAlpha() {
        setAlpha(isPressed() || isSelected() || isFocused() ? 0.3F : 1F);
    }

    private void applyCornerBackground() {
        // In the layout editor preview the skin manager is skipped, and the button keeps its
        // default background.
        if (!isInEditMode()) {
            int radius = getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0);
            // The returned value is passed straight to setColor, so it is used as a color value.
            int colorResId = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

            // A new drawable is built on each call, so a skin change replaces the background
            // instead of altering the previous one.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radius);
            drawable.setColor(colorResId);
            setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after the superclass has updated the drawable state, so isPressed and the other
        // checks read the new state.
        updatePressedAlpha();
    }

    @Override
    public void updateSkin() {
        applyCornerBackground();
    }
}
