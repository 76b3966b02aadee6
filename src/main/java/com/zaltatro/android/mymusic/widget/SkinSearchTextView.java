/*
 * Colors a TextView's compound drawables with a skin-derived filter or with one the caller
 * supplies. loadSkinColors, run from updateSkin, caches the drawable array and builds the filter
 * from the SECONDARY_TEXT color. setNormalColorFilter swaps in another filter and applies it at
 * once, and drawableStateChanged reapplies whatever filter is stored. Until updateSkin or
 * setNormalColorFilter runs, the cached array is null and nothing is tinted.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinSearchTextView extends TextView implements ISkinViewUpdate {
    private ColorFilter normalColorFilter;
    /**
     * The array is captured from getCompoundDrawables, and drawables set later are not picked up
     * until loadSkinColors reads them again.
     */
    private Drawable[] compoundDrawables;

    public SkinSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SkinSearchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 给compound drawables着色。
     */
    private void applyColorFilterToDrawables() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 274534310578719L).isSupported) {
            return;
        }
        // The array is null until it is cached, for example on state changes before updateSkin, so
        // the method returns without tinting.
        if (compoundDrawables == null) {
            return;
        }
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                // 确保drawable独立可绘制，避免影响同一drawable其它实例
                drawable.mutate().setColorFilter(normalColorFilter);
            }
        }
    }

    /**
     * 载入皮肤颜色到变量。
     */
    private void loadSkinColors() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 274525720644125L).isSupported) {
            return;
        }
        compoundDrawables = getCompoundDrawables();
        int normalColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        // This replaces any filter passed earlier to setNormalColorFilter.
        normalColorFilter = SkinManager.getInstance().createColorFilter(normalColor);
    }

    //在windows状态改变会触发刷新drawable状态
    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 274530015611422L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        applyColorFilterToDrawables();
    }

    /**
     * A caller's filter stays in force until the next updateSkin rebuilds it from the skin color.
     * Passing null applies a null filter to each drawable.
     */
    public void setNormalColorFilter(ColorFilter normalColorFilter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(normalColorFilter, this, 274538605546520L).isSupported) {
            return;
        }
        // The drawables are read here only when none are cached yet, so an array that is already
        // cached is reused.
        if (compoundDrawables == null) {
            compoundDrawables = getCompoundDrawables();
        }
        this.normalColorFilter = normalColorFilter;
        applyColorFilterToDrawables();
    }

    @Override
    public void updateSkin() {
        loadSkinColors();
        applyColorFilterToDrawables();
    }

}
