/*
 * A text view that tints its compound drawables with the skin's primary text color and fades the
 * whole view while pressed, selected or focused. updateColorFilter takes a snapshot of the current
 * compound drawables and builds one filter, and applyColorFilter then applies that filter to the
 * snapshot. The two always run as a pair, from setCompoundDrawablesWithIntrinsicBounds and from
 * updateSkin. State changes only switch the view alpha and leave the tint as it was.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinNtTransText extends TextView implements ISkinViewUpdate {

    private ColorFilter colorFilter;
    private Drawable[] drawables;

    private float normalAlpha = 1.0f;

    private float pressAlpha = 0.3f;

    /**
     * Alpha that goes into the tint color and filter; no method here changes it, so it stays at
     * 1.0.
     */
    private float alpha = 1.0f;

    public SkinNtTransText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinNtTransText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyColorFilter() {
        // When the switch table exists and the proxy reports the call as handled, the method
        // returns at once and its body does not run; every guarded method in these widgets follows
        // this pattern.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538498704949298L).isSupported) {
            return;
        }
        // drawables stays null until updateColorFilter first runs, so a call before that does
        // nothing.
        if (drawables != null) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // mutate gives the drawable its own state, so the filter does not carry over
                    // to other views that share the same resource.
                    drawable.mutate();
                    drawable.setColorFilter(colorFilter);
                }
            }
        }
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538490115014704L).isSupported) {
            return;
        }
        drawables = getCompoundDrawables();
        // The primary text color has its alpha replaced by the alpha field, and the filter is
        // built from that color with the same alpha.
        int textColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), alpha);
        this.colorFilter = SkinManager.getInstance().getAlphaColorFilter(textColor, alpha);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538494409982001L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Any one of pressed, selected or focused drops the whole view, text included, to
        // pressAlpha (0.3 by default, so 30% opacity); otherwise normalAlpha is used.
        setAlpha(isPressed() || isSelected() || isFocused() ? pressAlpha : normalAlpha);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 538511589851189L).isSupported) {
            return;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // This must follow super, because the snapshot has to hold the drawables that were just
        // set.
        updateColorFilter();
        applyColorFilter();
    }

    /**
     * The new value is only used at the next drawable state change; this setter does not refresh
     * the view.
     */
    public void setNormalAlpha(float normalAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalAlpha, this, 538502999916595L).isSupported) {
            return;
        }
        this.normalAlpha = normalAlpha;
    }

    public void setPressAlpha(float pressAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pressAlpha, this, 538507294883892L).isSupported) {
            return;
        }
        this.pressAlpha = pressAlpha;
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilter();
    }
}
