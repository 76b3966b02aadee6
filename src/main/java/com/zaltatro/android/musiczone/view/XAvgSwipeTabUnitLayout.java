/*
 * Tab container whose background is a rounded rectangle. The rectangle is filled with the LINE
 * skin color when the tab is selected and is transparent otherwise. The fill is refreshed on each
 * skin update.
 */
package com.zaltatro.android.musiczone.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.KGXMainpageTabCornerLayout;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class XAvgSwipeTabUnitLayout extends KGXMainpageTabCornerLayout {
    /**
     * Created on the first update with a 13.5 dp corner radius converted to pixels. Afterwards
     * only its color changes.
     */
    private GradientDrawable cornerDrawable = null;

    public XAvgSwipeTabUnitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAvgSwipeTabUnitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateBackground() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277712586425371L).isSupported) {
            return;
        }
        if (cornerDrawable == null) {
            cornerDrawable = new GradientDrawable();
            cornerDrawable.setCornerRadius(SystemUtils.dipToPx(13.5f));
        }
        // Color 0 is fully transparent, so an unselected tab shows no fill. The fill follows
        // isSelected() only when updateSkin runs.
        int color = isSelected() ? SkinManager.getInstance().getColor(SkinColorKey.LINE) : 0;
        cornerDrawable.setColor(color);
        setBackgroundDrawable(cornerDrawable);
    }

    @Override
    public void updateSkin() {
        updateBackground();
    }
}
