/*
 * Text view with a rounded outline and transparent fill; the stroke takes the skin's title primary
 * color. The view fades to alpha 0.3 while pressed, selected or focused. The background is built
 * in both constructors and rebuilt on each skin update, because the stroke color is read only when
 * the drawable is created.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinTNCTextViewCornerView extends TextView implements ISkinViewUpdate {

    public SkinTNCTextViewCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCornerBackground();
    }

    public SkinTNCTextViewCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCornerBackground();
    }

    private void applyCornerBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538644733839412L).isSupported) {
            return;
        }

        // 15dp corner radius and 1dp stroke, both converted to pixels by SystemUtils.dip2px. With
        // a transparent fill, only the border and the text show.
        float radius = SystemUtils.dip2px(15f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(SystemUtils.dip2px(1.0f), SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
        // Each call replaces the background with a new GradientDrawable instead of recoloring the
        // old one.
        setBackgroundDrawable(drawable);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538640438872115L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Fixed values: for example, alpha 0.3 while pressed and 1.0 when idle.
        setAlpha(isPressed() || isSelected() || isFocused() ? 0.3f : 1.0f);
    }

    @Override
    public void updateSkin() {
        applyCornerBackground();
    }
}
