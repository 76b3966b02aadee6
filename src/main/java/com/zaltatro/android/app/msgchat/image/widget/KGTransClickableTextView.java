/*
 * Title-bar text view whose text colour comes from skin colour keys and whose alpha marks whether
 * it can be clicked. While the view is clickable, drawableStateChanged picks the pressed key
 * whenever the view is pressed, selected or focused, and the normal key otherwise; a non-clickable
 * view always uses the normal key. setClickable dims a non-clickable view to pressedAlpha. The
 * alpha and key setters only store values, which take effect at the next setClickable call, state
 * change, skin update or reload.
 */
package com.zaltatro.android.app.msgchat.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KGTransClickableTextView extends TextView implements ISkinViewUpdate {
    /**
     * Alpha used while clickable; pressedAlpha below is used while not clickable. The defaults are
     * 1.0 and 0.3.
     */
    private float normalAlpha = 1.0f;
    private float pressedAlpha = 0.3f;
    private SkinColorKey normalTextColorKey = SkinColorKey.HEADLINE_TEXT;
    private SkinColorKey pressedTextColorKey = SkinColorKey.HEADLINE_PRESSED_TEXT;

    public KGTransClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNormalTextColor();

    }

    public KGTransClickableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyNormalTextColor();
    }

    private void updateTextColor() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234956186356760L).isSupported) {
            if (isClickable()) {
                SkinColorKey skinColorKey;
                // With the default keys, a clickable view being touched uses HEADLINE_PRESSED_TEXT
                // and returns to HEADLINE_TEXT when released.
                if (isPressed() || isSelected() || isFocused()) {
                    skinColorKey = this.pressedTextColorKey;
                } else {
                    skinColorKey = this.normalTextColorKey;
                }
                setTextColor(SkinManager.getInstance().getColor(skinColorKey));
            } else {
                setTextColor(SkinManager.getInstance().getColor(this.normalTextColorKey));
            }
        }
    }

    private void applyNormalTextColor() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234951891388959L).isSupported) {
            setTextColor(SkinManager.getInstance().getColor(this.normalTextColorKey));
        }
    }

    /**
     * Applies the normal colour regardless of pressed or selected state, unlike updateSkin, which
     * follows the current state.
     */
    public void reloadTextColor() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234969071258651L).isSupported) {
            applyNormalTextColor();
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234977661193245L).isSupported) {
            super.drawableStateChanged();
            updateTextColor();
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(clickable, this, 234973366225948L).isSupported) {
            super.setClickable(clickable);
            // With the defaults, setClickable(false) leaves the view at 0.3 alpha and
            // setClickable(true) restores 1.0.
            setAlpha(clickable ? this.normalAlpha : this.pressedAlpha);
        }
    }

    public void setNormalAlpha(float normalAlpha) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(normalAlpha, this, 234943301454365L).isSupported) {
            this.normalAlpha = normalAlpha;
        }
    }

    /**
     * Only stores the key; the colour changes at the next reloadTextColor call, state change or
     * skin update.
     */
    public void setNormalSct(SkinColorKey sct) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(sct, this, 234960481324057L).isSupported) {
            this.normalTextColorKey = sct;
        }
    }

    public void setPressSct(SkinColorKey sct) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(sct, this, 234964776291354L).isSupported) {
            this.pressedTextColorKey = sct;
        }
    }

    public void setPressedAlpha(float pressedAlpha) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(pressedAlpha, this, 234947596421662L).isSupported) {
            this.pressedAlpha = pressedAlpha;
        }
    }

    @Override
    public void updateSkin() {
        updateTextColor();
    }
}
