/*
 * Outlined Button with a fixed 4dp corner radius, using two drawables. The normal drawable has a
 * 1dp COMMON_WIDGET stroke over the strokeButtonFill color. The pressed drawable is filled solid
 * with COMMON_WIDGET. refreshDrawables builds both from the current skin at construction and on
 * every updateSkin, and drawableStateChanged passes each state change to updateState, which swaps
 * the drawable and the text color. Method bodies run only when the SwordSwitches table is null or
 * the proxy reports the call unsupported.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinButtonPureStrokeView extends Button implements ISkinViewUpdate {
    int cornerRadius;
    int normalColor;
    /**
     * The HEADLINE_TEXT color is applied only by updateState, because refreshDrawables does not
     * set the text color itself.
     */
    int normalTextColor;

    GradientDrawable normalDrawable;
    GradientDrawable pressedDrawable;

    public SkinButtonPureStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDrawables();
    }

    public SkinButtonPureStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshDrawables();
    }

    private void updateState() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538125042788915L).isSupported) {
            // All three states get the solid fill with white text; every other state gets the
            // outline with the headline text color.
            if (isPressed() || isSelected() || isFocused()) {
                setBackgroundDrawable(pressedDrawable);
                setTextColor(0xFFFFFFFF);
            } else {
                setBackgroundDrawable(normalDrawable);
                setTextColor(normalTextColor);
            }
        }
    }

    private void refreshDrawables() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538133632723509L).isSupported) {
            // The radius is recomputed on every refresh, so this field always holds 4dp in pixels.
            cornerRadius = DeviceInfoUtils.dpToPx(getContext(), 4.f);
            normalColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            normalTextColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);

            // Both drawables are created anew on every refresh, so a skin change replaces the old
            // instances rather than changing ones that are already attached.
            normalDrawable = new GradientDrawable();
            normalDrawable.setShape(GradientDrawable.RECTANGLE);
            normalDrawable.setCornerRadius(cornerRadius);
            normalDrawable.setColor(getResources().getColor(ColorRes.strokeButtonFill));
            normalDrawable.setStroke(DeviceInfoUtils.dpToPx(getContext(), 1), normalColor);

            pressedDrawable = new GradientDrawable();
            pressedDrawable.setShape(GradientDrawable.RECTANGLE);
            pressedDrawable.setCornerRadius(cornerRadius);
            pressedDrawable.setColor(normalColor);

            // The normal drawable is shown until the next state change, even if the view is
            // pressed or selected at that moment.
            setBackgroundDrawable(normalDrawable);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538129337756212L).isSupported) {
            super.drawableStateChanged();
            updateState();
        }
    }

    @Override
    public void updateSkin() {
        refreshDrawables();
    }
}
