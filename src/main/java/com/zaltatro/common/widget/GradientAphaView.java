/*
 * Paints its background as a left-to-right gradient. The gradient runs from a variant of the skin
 * TAB color, made by SkinColorUtil.hybridAlphaColor with factor 0.9, to the plain TAB color.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import app.skin2.SkinColorUtil;

public class GradientAphaView extends View implements ISkinViewUpdate {

    public GradientAphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientAphaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sets the gradient at construction. Each later updateSkin replaces it with a new drawable
        // built from the current skin color.
        updateSkin();
    }

    @Override
    public void updateSkin() {
        int n = SkinManager.getInstance().getColor(SkinColorKey.TAB);
        int n1 = SkinColorUtil.hybridAlphaColor(n, 0.9f);
        int n2 = n;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{n1, n2});
        setBackgroundDrawable(drawable);
    }

}
