/*
 * A Button whose rounded background is rebuilt as a new GradientDrawable on each setNormalColor
 * call, and whose alpha follows its pressed, selected and focused states through
 * drawableStateChanged.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/** 圆角背景的Button，按下、选中或获得焦点时变暗 */
public class ButtonCornerView extends Button{
    /**
     * Kept in dp; 0 or less makes updateBackground fall back to a 5dp corner.
     */
    private int cornerRadius = 0;
    /**
     * Only when this is true does updateBackground add the 1px stroke in strokeColor.
     */
    private boolean strokeEnabled = false;
    private int strokeColor;
    private int normalColor;

    public ButtonCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 更新透明度
    private void updateAlpha(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547681345164852L).isSupported) {
            return;
        }
        // Any one of pressed, selected or focused is enough to drop alpha to 0.3; with none of
        // them it goes back to 1.0.
        float f = (isPressed() || isSelected() || isFocused()) ? 0.3f : 1.0f;
        setAlpha(f);
    }

    // 更新背景
    private void updateBackground(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547698525034544L).isSupported) {
            return;
        }
        // In the layout editor preview the background is left unchanged.
        if (!isInEditMode()){
            // For example, cornerRadius 0 gives 5dp, which is 15px on a density-3 screen.
            int cornerPixels = SystemUtils.dipToPxWith(getContext(), cornerRadius > 0 ? cornerRadius : 5.0f);
            // The stroke width is 1 raw pixel, not dp.
            int strokeWidth = 1;
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);

            if (strokeEnabled) {
                gd.setStroke(strokeWidth, strokeColor);
            }
            gd.setColor(normalColor);
            gd.setCornerRadius(cornerPixels);

            setBackgroundDrawable(gd);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547694230066743L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Called on each drawable state change, so alpha tracks the current press, selection and
        // focus.
        updateAlpha();
    }

    public void setNormalColor(int normalColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalColor, this, 547685640132149L).isSupported) {
            return;
        }
        this.normalColor = normalColor;
        updateBackground();
    }
}
