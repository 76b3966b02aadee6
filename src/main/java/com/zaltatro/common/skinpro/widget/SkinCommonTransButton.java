/*
 * Tints a KGTransButton's background with the skin's COMMON_WIDGET color. updateSkin first reads
 * the current background and builds a color filter into two fields, then applies that filter, so
 * the two private steps must run in that order. Until the first updateSkin both fields are null
 * and nothing is tinted.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.widget.KGTransButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommonTransButton extends KGTransButton implements ISkinViewUpdate {
    /**
     * Filter built by refreshColorFilter and used by applyColorFilter.
     */
    private ColorFilter colorFilter;
    private Drawable background;

    public SkinCommonTransButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonTransButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null) {
            // When the switch table exists and the proxy reports the call as supported, the method
            // returns at once and its body is skipped.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539598216593458L);
            if (result.isSupported) {
                return;
            }
        }
        // With no background drawable there is nothing to tint.
        if (background == null) return;

        // mutate gives this view its own drawable state, so the filter does not spread to other
        // views sharing the same background resource; the mutated drawable replaces the field.
        background = background.mutate();
        background.setColorFilter(colorFilter);
    }

    private void refreshColorFilter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539593921626161L);
            if (result.isSupported) {
                return;
            }
        }
        // Re-read on every skin update, so a background replaced since the last update is the one
        // tinted.
        background = getBackground();
        int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        SkinManager.getInstance();
        colorFilter = SkinManager.createColorFilter(color);
    }

    @Override
    public void updateSkin() {
        refreshColorFilter();
        applyColorFilter();
    }

}
