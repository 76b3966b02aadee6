/*
 * ImageView whose image drawable switches between two skin filters: the COMMON_WIDGET color
 * normally and white while pressed, selected or focused. initColorFilters builds both from the
 * current skin, and applyColorFilter picks one by state on every drawable state change. Until
 * updateSkin has run once both filters are null, so the image draws without a filter.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 图片颜色效果如下：
 * Normal  -> 控件色（COMMON_WIDGET）
 * Pressed -> 白色
 * <p>
 * 注意图片的选择
 */
public class SkinInverseImageView extends ImageView implements ISkinViewUpdate {

    private ColorFilter normalColorFilter;
    private ColorFilter pressedColorFilter;

    public SkinInverseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinInverseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538923906717749L).isSupported)
            return;
        // Only the image drawable is tinted, not the background; with no image set nothing
        // happens.
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        // mutate keeps the filter from reaching other views that share the same resource drawable.
        // Example: selected but not pressed still counts as the white state.
        drawable.mutate().setColorFilter((this.isPressed() || this.isSelected() || isFocused()) ? pressedColorFilter : normalColorFilter);
    }

    private void initColorFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538915316783155L).isSupported)
            return;
        // Both filters are rebuilt from the current skin, so calling this again after a skin
        // change replaces the old ones.
        int commonWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        normalColorFilter = SkinManager.getInstance().getColorFilter(commonWidgetColor);
        pressedColorFilter = SkinManager.getInstance().getColorFilter(Color.WHITE);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538919611750452L).isSupported)
            return;
        super.drawableStateChanged();
        applyColorFilter();
    }


    @Override
    public void updateSkin() {
        // Filters are rebuilt first, then applied, so the new colors show at once for the current
        // state.
        initColorFilters();
        applyColorFilter();
    }
}
