/*
 * Tints a TextView's compound drawables with a half-alpha skin color. updateSkin rebuilds the
 * filter from the skin and reapplies it. drawableStateChanged reapplies the stored filter after
 * every drawable state refresh, so the tint survives state changes. Until updateSkin runs,
 * tintFilter is null and a null filter is applied.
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

public class PostTextView extends TextView implements ISkinViewUpdate {

    /**
     * Only updateTintColor sets this field, and every compound drawable of the view shares it.
     */
    private ColorFilter tintFilter;

    public PostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 给compound drawables着色。
     */
    private void applyTintToDrawables() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 274521425676828L).isSupported) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {
            return;
        }
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // 确保drawable独立可绘制，避免影响同一drawable其它实例
                drawable.mutate().setColorFilter(tintFilter);
            }
        }
    }


    private void updateTintColor() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 274512835742234L).isSupported) {
            return;
        }
        int color = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        // The 0.5f argument gives half alpha to the filter built from the BASIC_WIDGET color.
        tintFilter = SkinManager.getInstance().getAlphaColorFilter(color, 0.5f);
    }

    //在windows状态改变会触发刷新drawable状态
    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 274517130709531L).isSupported) {
            return;
        }
        // The super call refreshes drawable states first, and the filter is applied on top
        // afterwards.
        super.drawableStateChanged();
        applyTintToDrawables();
    }

    @Override
    public void updateSkin() {
        // Order matters: the filter must be rebuilt before it is applied, or the previous color
        // would be reapplied.
        updateTintColor();
        applyTintToDrawables();
    }
}
