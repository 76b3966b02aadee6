/*
 * Base popup tab label. It holds the selection flag and background colour settings and loads
 * titleHeight from the same dimension the swipe tab view uses. Every state setter stores its
 * value, then calls updateSkin, which here only switches fake-bold text on the selection flag, and
 * invalidates. KGDarkFlexiblePopupTextView reads the protected selected and titleHeight fields
 * directly.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGXFlexiblePopupTextView extends TextView implements ISkinViewUpdate {

    protected boolean selected = false;
    @Deprecated
    protected boolean drawTabBg = true;
    /**
     * All three start at 0; titleHeight is filled in by the constructors.
     */
    protected int titleHeight = 0, normalBgColor = 0, selectedBgColor = 0;

    public KGXFlexiblePopupTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTitleHeight();
    }

    public KGXFlexiblePopupTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTitleHeight();
    }

    /**
     * Runs in both constructors, so titleHeight is ready before any selection call; the dark
     * variant uses it for the pill corner radius.
     */
    private void initTitleHeight() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 264454022184988L).isSupported) {
            return;
        }
        titleHeight = this.getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_title_height);
    }

    /**
     * Sets the selected background colour, the same field that setSelectedBgColor writes.
     */
    @Deprecated
    public void setBgColor(int bgColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bgColor, this, 264458317152285L).isSupported) {
            return;
        }
        this.selectedBgColor = bgColor;
        updateSkin();
        invalidate();
    }

    /**
     * Only stores the flag; unlike the colour setters, it neither calls updateSkin nor
     * invalidates.
     */
    public void setDrawTabBg(boolean drawTabBg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawTabBg, this, 264475497021977L).isSupported) {
            return;
        }
        this.drawTabBg = drawTabBg;
    }

    public void setNormalBgColor(@ColorInt int normalBgColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(normalBgColor, this, 264462612119582L).isSupported) {
            return;
        }
        this.normalBgColor = normalBgColor;
        updateSkin();
        invalidate();
    }

    public void setSelectedBgColor(@ColorInt int backgroundColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(backgroundColor, this, 264466907086879L).isSupported) {
            return;
        }
        this.selectedBgColor = backgroundColor;
        updateSkin();
        invalidate();
    }

    /**
     * Applies on every call with no check for an unchanged value, unlike the dark variant's
     * override.
     */
    public void setTabSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 264471202054680L).isSupported) {
            return;
        }
        this.selected = selected;
        updateSkin();
        invalidate();
    }

    /**
     * Bold text marks the selected tab; the setters call invalidate afterwards so the change is
     * drawn.
     */
    @Override
    public void updateSkin() {
        if(selected){
            getPaint().setFakeBoldText(true);
        }else {
            getPaint().setFakeBoldText(false);
        }
    }
}
