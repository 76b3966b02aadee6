/*
 * Skinned button that, on each skin update, tints its compound drawables with the skin's headline
 * color, sets the primary text color, and has the AbsButtonState created in the constructor
 * install its background. It dims to 60% opacity while pressed, selected or focused, both on state
 * changes and after each skin update.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.base.DrawableCenterTextView;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.button.AbsButtonState;
import com.zaltatro.common.widget.button.StateFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinHtNtBtn extends DrawableCenterTextView implements ISkinViewUpdate {

    /**
     * Created by StateFactory in both constructors, so it is non-null whenever applyTheme uses it.
     */
    private AbsButtonState buttonState;

    private ColorFilter headlineColorFilter;
    private int primaryTextColor;
    private ColorFilter whiteColorFilter;

    public SkinHtNtBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonState = StateFactory.create(this, 3, 5, 0, true);
    }

    public SkinHtNtBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonState = StateFactory.create(this, 3, 5, 0, true);
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539765720320561L).isSupported)
            return;
        setAlpha((this.isPressed() || this.isSelected() || isFocused()) ? 0.6F : 1f);
    }

    private void applyTheme() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539757130385463L).isSupported)
            return;
        // Colors and filters are re-read from the current skin on each call, so a skin change
        // picks up new values.
        int headLineColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        primaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);

        headlineColorFilter = SkinManager.getInstance().getColorFilter(headLineColor);
        whiteColorFilter = SkinManager.getInstance().getColorFilter(Color.WHITE);

        // 4dp converted to pixels for the device's display density.
        float cornerRadius = DeviceInfoUtils.dpToPx(AppState.getContext(), 4f);
        int commonWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setStroke(1, commonWidgetColor);
        normalDrawable.setColor(Color.TRANSPARENT);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(commonWidgetColor);

        Drawable[] compoundDrawables = getCompoundDrawables();
        // Returns before setting the text color and background if there is no drawable array.
        if (compoundDrawables == null) return;

        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {

                // mutate keeps the headline filter on this view's drawable copies only.
                drawable.mutate()
                    .setColorFilter(
                        headlineColorFilter);

            }
        }
        setTextColor(primaryTextColor);

        // The background is left to buttonState, which receives this view to install it on.
        buttonState.setupBackgroundDrawable(this);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539761425353264L).isSupported)
            return;
        super.drawableStateChanged();
        updateAlpha();
    }


    @Override
    public void updateSkin() {
        // updateAlpha follows so the opacity matches the current state after the theme is
        // reapplied.
        applyTheme();
        updateAlpha();
    }
}
