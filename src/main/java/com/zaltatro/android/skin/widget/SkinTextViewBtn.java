/*
 * Shows button text in a skin colour picked by a colour key, with an optional replaced alpha. The
 * view dims to 30% opacity while pressed, focused or selected. updateSkin, setColorType and
 * setColorAlpha all recompute the text colour through applyTextColor.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class SkinTextViewBtn extends TextView implements ISkinViewUpdate {

    private boolean canAlpha = true;

    private float colorAlpha = 1f;

    private SkinColorKey colorType;

    public SkinTextViewBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public SkinTextViewBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();

    }

    private void updateAlpha() {
        if (canAlpha) {
            // Called from drawableStateChanged, so the dimming follows each state change; when
            // canAlpha is false, the view keeps whatever alpha it already had.
            setAlpha(isPressed() || isFocused() || isSelected() ? 0.3f : 1.f);
        }
    }

    private void initDefaults() {
        // Default key until setColorType is called.
        colorType = SkinColorKey.SECONDARY_TEXT;
        applyTextColor();
    }

    private void applyTextColor() {
        int color = SkinManager.getInstance().getColor(colorType);
        // At exactly 1 the skin colour is used as it is; any other value has its alpha replaced
        // through SkinColorUtil.
        int nextColor = colorAlpha != 1.f ? SkinColorUtil.replaceAlpha(color, colorAlpha) : color;
        setTextColor(nextColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateAlpha();
    }

    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
    }

    public void setColorAlpha(float alpha) {
        colorAlpha = alpha;
        updateSkin();
    }

    public void setColorType(SkinColorKey colorType) {
        this.colorType = colorType;
        applyTextColor();
    }

    @Override
    public void updateSkin() {
        applyTextColor();
    }
}
