package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.KGTransImageButton;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * An image button tinted with the skin's BASIC_WIDGET color, repainted on skin changes. It dims
 * to pressedAlpha while pressed or selected (unless setCanAlpha(false)) and shows defAlpha
 * otherwise.
 */
public class SkinBasicTransBtn extends KGTransImageButton implements ISkinViewUpdate {

    /** The alpha while pressed or selected; read at the next state change. */
    public float pressedAlpha = PRESSED_ALPHA;
    private float defAlpha = 1.0f;
    private boolean canAlpha = true;

    public SkinBasicTransBtn(Context context) {
        super(context);
        updateSkin();
    }

    public SkinBasicTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinBasicTransBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSkin();
    }

    /** With false the button keeps defAlpha whatever its state. */
    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
        drawableStateChanged();
    }

    /** The alpha while idle. */
    public void setDefAlpha(float alpha) {
        this.defAlpha = alpha;
        drawableStateChanged();
    }

    /** Whether the button turns to pressedAlpha in a pressed/selected state (see setCanAlpha). */
    public boolean isCanAlpha() {
        return canAlpha;
    }

    /** The alpha while idle (see setDefAlpha). */
    public float getDefAlpha() {
        return defAlpha;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(canAlpha && (isPressed() || isSelected()) ? pressedAlpha : defAlpha);
    }

    @Override
    public void updateSkin() {
        setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
    }
}
