/*
 * Play-all icon. The constructor passes 14dp to setCorner and applies the skin. updateSkin sets
 * the small play image over a gradient background drawable in night mode, or over the skin's
 * COMMON_WIDGET color otherwise.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

public class KGEditbarPlayAllIconView extends KGUIImageView implements ISkinViewUpdate {

    public KGEditbarPlayAllIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGEditbarPlayAllIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCorner(SystemUtils.dipToPx(14));
        updateSkin();
    }

    @Override
    public void updateSkin() {
        setImageResource(R.drawable.v20_ic_common_play_small);
        if (NightModeUtils.isNightMode()) {
            setBackgroundResource(R.drawable.bg_header_bar_gradient_play_all_icon);
            // Returning here keeps the solid skin color from replacing the night-mode gradient.
            return;
        }
        setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
    }
}
