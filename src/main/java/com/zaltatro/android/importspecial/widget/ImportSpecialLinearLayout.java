/*
 * Gives a LinearLayout a rounded background with 8dp corners and no stroke, filled with the skin's
 * line colour, and refills it on each updateSkin call. The GradientDrawable is built once in the
 * instance initializer and reused. lineColor remembers the last colour applied, so an unchanged
 * skin colour skips the redraw.
 */
package com.zaltatro.android.importspecial.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class ImportSpecialLinearLayout extends LinearLayout implements ISkinViewUpdate {
    private GradientDrawable gradientBackground;
    private int lineColor;

    {
        // Runs after the LinearLayout super constructor, so every constructor gets the drawable
        // and the first colour before its own body.
        init();
    }

    public ImportSpecialLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImportSpecialLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        gradientBackground = new GradientDrawable();
        gradientBackground.setCornerRadius(SystemUtils.dipToPx(8.0F));
        gradientBackground.setStroke(0, 0);
        updateSkin();
    }

    @Override
    public void updateSkin() {
        if(gradientBackground != null) {
            int newColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
            // 颜色未变化时不重复设置背景
            if (this.lineColor == newColor) {
                return;
            }
            this.lineColor = newColor;
            gradientBackground.setColor(newColor);
            setBackgroundDrawable(gradientBackground);
        }
    }
}
