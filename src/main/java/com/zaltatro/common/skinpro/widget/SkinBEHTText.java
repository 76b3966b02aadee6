/*
 * Text view whose text color switches between two skin colors: one normally and the other when
 * pressed, selected or focused. Both colors start as white, which applyTextColor treats as not yet
 * loaded and fills from the skin manager. updateSkin reloads both colors unconditionally before
 * reapplying, and drawableStateChanged reapplies the color on each state change.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 *  换肤HT主色TextView，功能各效果：
 *  换肤为BASIC_WIDGET，按下状态HEADLINE_TEXT
 */
public class SkinBEHTText extends TextView implements ISkinViewUpdate {

    /**
     * White also serves as the marker for a color that has not been loaded yet.
     */
    private int normalColor = Color.WHITE;
    private int highlightColor = Color.WHITE;

    public SkinBEHTText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinBEHTText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyTextColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539615396462646L).isSupported) {
            return;
        }
        // If the skin color is itself white, this check matches on every call and the color is
        // reread, which returns the same white.
        if (normalColor == Color.WHITE) {
            normalColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        }
        if (highlightColor == Color.WHITE) {
            highlightColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        }

        final int targetColor;
        // Any one of the three states selects highlightColor; only when none of them is set is
        // normalColor used.
        if (!isPressed() && !isSelected() && !isFocused()) {
            targetColor = normalColor;
        } else {
            targetColor = highlightColor;
        }
        setTextColor(targetColor);
    }

    private void reloadColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539606806528052L).isSupported) {
            return;
        }
        normalColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        highlightColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539611101495349L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        applyTextColor();
    }

    @Override
    public void updateSkin() {
        // Reloading must come first, because applyTextColor alone would keep the old non-white
        // colors after a skin change.
        reloadColors();
        applyTextColor();
    }
}
