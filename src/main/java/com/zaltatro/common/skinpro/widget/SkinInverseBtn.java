/*
 * Text view whose compound drawables switch between two skin filters: the COMMON_WIDGET color
 * normally and white while pressed, selected or focused. initColorFilters builds both filters from
 * the current skin, and applyColorFilter chooses one by state on every drawable state change.
 * Until updateSkin has run once both filters are null, so the drawables draw without a filter.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 图标颜色效果如下：
 * Normal  -> 控件色（COMMON_WIDGET）
 * Pressed -> 白色
 */
public class SkinInverseBtn extends TextView implements ISkinViewUpdate {

    private ColorFilter normalColorFilter;
    private ColorFilter pressedColorFilter;

    public SkinInverseBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinInverseBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538743518088755L).isSupported)
            return;
        // Read fresh each time, so drawables set later are tinted at the next state change.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) return;

        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // Example: while pressed the white filter is used; once released and neither
                // selected nor focused, the COMMON_WIDGET filter returns.
                drawable.mutate().setColorFilter(
                        (this.isPressed() || this.isSelected() || isFocused()) ? pressedColorFilter : normalColorFilter);
            }
        }
    }

    /**
     * Must run before applyColorFilter has filters to set; updateSkin calls them in that order.
     */
    private void initColorFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538734928154161L).isSupported)
            return;
        int commonWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

        normalColorFilter = SkinManager.getInstance().getColorFilter(commonWidgetColor);


        pressedColorFilter = SkinManager.getInstance().getColorFilter(Color.WHITE);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538739223121458L).isSupported)
            return;
        super.drawableStateChanged();
        // Runs after the parent so the filter follows the newly updated pressed, selected and
        // focused flags.
        applyColorFilter();
    }

    @Override
    public void updateSkin() {
        initColorFilters();
        applyColorFilter();
    }
}
