/*
 * Outlined Button with a single background: a rectangle with a 3dp radius and a 1dp COMMON_WIDGET
 * stroke over strokeButtonFill. The background is rebuilt from the current skin at construction
 * and on each updateSkin. State feedback comes from opacity rather than from a second drawable:
 * drawableStateChanged calls updateAlpha, which drops alpha to 0.3 while the button is pressed,
 * selected or focused. Method bodies run only when the SwordSwitches table is null or the proxy
 * reports the call unsupported.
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

public class SkinButtonStrokeView extends Button implements ISkinViewUpdate {
    public SkinButtonStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshBackground();
    }

    public SkinButtonStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshBackground();
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539052755738675L).isSupported) {
            if (isPressed() || isSelected() || isFocused()) {
                // setAlpha fades the whole view, text included, so the pressed look is the same
                // button at 30% opacity.
                setAlpha(0.3f);
            } else {
                setAlpha(1f);
            }
        }
    }

    private void refreshBackground() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539061345673269L).isSupported) {
            int cornerRadius = DeviceInfoUtils.dpToPx(getContext(), 3);
            int strokeColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

            // The drawable is built on every call rather than cached, so each skin update picks up
            // the stroke color SkinManager returns at that moment.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setColor(getResources().getColor(ColorRes.strokeButtonFill));
            gradientDrawable.setStroke(DeviceInfoUtils.dpToPx(getContext(), 1), strokeColor);
            setBackgroundDrawable(gradientDrawable);
        }
    }
    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539057050705972L).isSupported) {
            super.drawableStateChanged();
            // super runs first so the view's own drawable state is refreshed before the alpha is
            // chosen from it.
            updateAlpha();
        }
    }
    @Override
    public void updateSkin() {
        refreshBackground();
    }
}
