/*
 * Tab container with a rounded background whose fill follows selection. When selected, the fill is
 * the fixed colour #FFFFFF in night or dark mode and the skin's BOLD_LINE colour otherwise; when
 * not selected, it is the transparent colour #00000000. setSelected passes the state to each
 * direct child and then repaints, and updateSkin recomputes the fill from the current mode and
 * skin.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class KGXMainpageTabCornerLayout extends RelativeLayout implements ISkinViewUpdate {


    public KGXMainpageTabCornerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXMainpageTabCornerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDrawable();
    }

    private void setupDrawable() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538520179785783L).isSupported) {
            return;
        }
        // The radius is 23dp converted to pixels. The same GradientDrawable instance is kept, and
        // later calls change only its colour.
        cornerRadius = SystemUtils.dipToPxGlobal(23);
        drawable.setCornerRadius(cornerRadius);
        updateSkin();
    }

    @Override
    public void setSelected(boolean selected) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(selected, this, 538524474753584L).isSupported) {
            return;
        }
        super.setSelected(selected);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only direct children are updated here; deeper descendants change only if a child
            // passes the state on itself.
            View childAt = getChildAt(i);
            childAt.setSelected(selected);
        }

        updateSkin();
    }

    @Override
    public void updateSkin() {
        if (isSelected()) {
            // Night and dark mode use a fixed colour instead of the skin's BOLD_LINE colour.
            if (NightModeUtils.isNightMode() || NightModeUtils.isDarkMode()) {
                fillColor = Color.parseColor("#FFFFFF");
            } else {
                fillColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
            }
        } else {
            fillColor =  Color.parseColor("#00000000");
        }
        drawable.setColor(fillColor);
        // Setting the same drawable again after its colour changes makes the view use the new
        // fill.
        setBackgroundDrawable(drawable);
    }

    private int fillColor;
    private int cornerRadius;
    private GradientDrawable drawable = new GradientDrawable();

}
