/*
 * Page title that takes its normal and selected text colors from SkinManager when it is created
 * and again on each skin update. It also holds text heights of 15 and 18 and a minimum scale of
 * 0.75. In the code shown, those three values are only stored and returned through their getters.
 */
package com.zaltatro.android.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class KGUIScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView implements ISkinViewUpdate{

    private float normalTextHeight = 15;
    private float selectTextHeight = 18;
    /**
     * Chooses which stored color updateSkin applies directly to the text.
     */
    private boolean selected =false;
    private float minScale = 0.75f;

    public KGUIScaleTransitionPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNormalColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        setSelectedColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));

        // Drops the extra font padding, so the text box hugs the glyphs.
        setIncludeFontPadding(false);
    }

    public float getMinScale() {
        return minScale;
    }

    public float getNormalTextHeight() {
        return normalTextHeight;
    }

    public float getSelectTextHeight() {
        return selectTextHeight;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setNormalTextHeight(float normalTextHeight) {
        this.normalTextHeight = normalTextHeight;
    }

    public void setSelectTextHeight(float selectTextHeight) {
        this.selectTextHeight = selectTextHeight;
    }

    /**
     * Refreshes both colors from the current skin first, then applies one of the parent's stored
     * colors at once. Without this, the new color would wait for the next selection change.
     */
    @Override
    public void updateSkin() {
        setNormalColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        setSelectedColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        setTextColor(selected ? mSelectedColor : mNormalColor);
    }
}
