/*
 * Styles a Button as an outlined pill that switches between three cached GradientDrawables as its
 * state changes. refreshViews reads the COMMON_WIDGET and BASIC_WIDGET_DISABLE skin colors, makes
 * sure the normal, pressed and disabled drawables exist, sets their radius and shows the normal
 * look. drawableStateChanged then lets updateState choose the drawable and text color from the
 * fields that refreshViews filled in. setCorner and updateSkin both rerun refreshViews. Method
 * bodies run only when the SwordSwitches table is null or the proxy reports the call unsupported.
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

public class SkinButtonNewStrokeView extends Button implements ISkinViewUpdate {
    /**
     * Requested radius in pixels. A value of 0 or below means refreshViews uses the 50dp default
     * instead.
     */
    int cornerRadius;
    /**
     * Skin color used for the stroke of the normal drawable, for the normal text color and for the
     * solid pressed fill.
     */
    int normalColor;
    /**
     * Skin color used for the stroke of the disabled drawable and for the disabled text color.
     */
    int disabledColor;

    GradientDrawable normalDrawable;
    GradientDrawable pressedDrawable;
    GradientDrawable disabledDrawable;

    public SkinButtonNewStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshViews();
    }

    public SkinButtonNewStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshViews();
    }

    private void updateState() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538988331228212L).isSupported) {
            // The pressed, selected and focused states are checked before the enabled flag. A
            // disabled button that is selected or focused therefore still shows the filled pressed
            // look with white text.
            if (isPressed() || isSelected() || isFocused()) {
                setBackgroundDrawable(pressedDrawable);
                setTextColor(0xFFFFFFFF);
            } else {
                if (!isEnabled()) {
                    setBackgroundDrawable(disabledDrawable);
                    setTextColor(disabledColor);
                } else {
                    setBackgroundDrawable(normalDrawable);
                    setTextColor(normalColor);
                }
            }
        }
    }

    private void initDisabledDrawable(int cornerRadius, int mainColor) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(cornerRadius, mainColor, this, 539009806065201L).isSupported) {
            // The fill and the 1dp stroke are set only when the drawable is first created. Later
            // calls update only its corner radius.
            if (disabledDrawable == null) {
                disabledDrawable = new GradientDrawable();
                disabledDrawable.setShape(GradientDrawable.RECTANGLE);
                disabledDrawable.setColor(getResources().getColor(ColorRes.strokeButtonFill));
                disabledDrawable.setStroke(DeviceInfoUtils.dpToPx(getContext(), 1), mainColor);
            }
            disabledDrawable.setCornerRadius(cornerRadius);
        }
    }

    private void initNormalDrawable(int cornerRadius, int mainColor) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(cornerRadius, mainColor, this, 539005511097904L).isSupported) {
            // Same lazy creation as the disabled drawable: only the first call sets the fill and
            // stroke, and every call resets the radius.
            if (normalDrawable == null) {
                normalDrawable = new GradientDrawable();
                normalDrawable.setShape(GradientDrawable.RECTANGLE);
                normalDrawable.setColor(getResources().getColor(ColorRes.strokeButtonFill));
                normalDrawable.setStroke(DeviceInfoUtils.dpToPx(getContext(), 1), mainColor);
            }
            normalDrawable.setCornerRadius(cornerRadius);

        }
    }

    private void initPressedDrawable(int cornerRadius, int mainColor) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(cornerRadius, mainColor, this, 539001216130103L).isSupported) {
            // 设置点击状态
            if (pressedDrawable == null) {
                // This drawable has no stroke. It is filled solid with the main color, which is
                // why updateState pairs it with white text.
                pressedDrawable = new GradientDrawable();
                pressedDrawable.setShape(GradientDrawable.RECTANGLE);
                pressedDrawable.setColor(mainColor);
            }
            pressedDrawable.setCornerRadius(cornerRadius);
        }
    }

    private void refreshViews() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538996921162806L).isSupported) {
            // Example: with cornerRadius still 0 from construction, or after setCorner(0) or a
            // negative value, the radius is 50dp converted to pixels. Only a positive stored value
            // overrides it.
            int cornerRadius = DeviceInfoUtils.dpToPx(getContext(), 50);
            if (this.cornerRadius > 0) {
                cornerRadius = this.cornerRadius;
            }
            this.normalColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            this.disabledColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET_DISABLE);
            initNormalDrawable(cornerRadius,normalColor);
            initPressedDrawable(cornerRadius,normalColor);
            initDisabledDrawable(cornerRadius,disabledColor);
            // This always resets the normal look, whatever the current state is. The
            // state-specific look comes back at the next drawableStateChanged.
            setBackgroundDrawable(normalDrawable);
            setTextColor(normalColor);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538992626195509L).isSupported) {
            super.drawableStateChanged();
            updateState();
        }
    }

    public void setCorner(int radius) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(radius, this, 538984036260915L).isSupported) {
            this.cornerRadius = radius;
            refreshViews();
        }
    }

    @Override
    public void updateSkin() {
        refreshViews();
    }
}
