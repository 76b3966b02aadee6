/*
 * Outlined pill-shaped text button whose text and 1dp border colours follow the theme. Night mode
 * or dark theme use a fixed golden colour, light or simple theme use the VIP text colour, and any
 * other theme takes colours from the skin manager. updateSkin builds a new rounded
 * GradientDrawable on each call and sets it as the background; the constructor applies it once.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGTransTextView;

import resids.ColorRes2;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class VipTextButton extends KGTransTextView implements ISkinViewUpdate {
    public VipTextButton(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public VipTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSkin();
    }

    @Override
    public void updateSkin() {
        int txtColor;
        int borderColor;
        // Night and dark are checked first, so they take precedence if a light or simple check
        // would also pass.
        if (NightModeUtils.isNightMode() || NightModeUtils.isDarkTheme()) {
            txtColor = getResources().getColor(R.color.kg_listmore_open_vip_gloden);
            borderColor = getResources().getColor(R.color.kg_listmore_open_vip_gloden);
        } else if (NightModeUtils.isLightTheme() || NightModeUtils.isSimpleTheme()) {
            txtColor = getResources().getColor(ColorRes2.vipTextColor);
            borderColor = getResources().getColor(ColorRes2.vipTextColor);
        } else {

            txtColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
            borderColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        }
        setTextColor(txtColor);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(SystemUtils.dipToPx(1), borderColor);
        // A 25dp radius gives fully rounded ends on buttons up to 50dp tall.
        border.setCornerRadius(SystemUtils.dipToPx(25));
        setBackground(border);
    }
}
