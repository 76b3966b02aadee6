/*
 * Each skin update re-reads the four compound drawables, puts the skin's filter on every one that
 * is present, then sets the alpha: 0.3 while pressed, selected or focused, else 1. After
 * construction, only a drawable state change re-runs the alpha step alone.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * Text view whose compound drawables are tinted with the skin's BASIC_WIDGET color (unless
 * disableSkinTint); the tint is rebuilt on each skin update and the alpha follows the drawable
 * state.
 */
public class SkinBasicIconText extends TextView implements ISkinViewUpdate {
    protected Drawable[] compoundDrawables;
    protected boolean disableSkinTint;
    protected ColorFilter colorFilter;

    public SkinBasicIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinBasicIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSkin();
    }

    public void updateAlpha() {
        setAlpha(isPressed() || isSelected() || isFocused() ? 0.3f : 1.0f);
    }

    public void updateDrawableTint() {
        // The drawables are re-read on every call, so drawables set after construction are tinted
        // on the next updateSkin. The array is refreshed even when tinting is turned off.
        compoundDrawables = getCompoundDrawables();
        if (disableSkinTint) {
            return;
        }
        colorFilter = SkinManager.getColorFilter(SkinColorKey.BASIC_WIDGET);
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the filter does not reach
                // other views that share the same drawable.
                drawable.mutate().setColorFilter(colorFilter);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateAlpha();
    }

    @Override
    public void updateSkin() {
        updateDrawableTint();
        updateAlpha();
    }
}
