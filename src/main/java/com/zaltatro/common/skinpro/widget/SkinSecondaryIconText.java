/*
 * Tints a text view's compound icons with the skin's secondary text color and dims the whole view
 * while it is pressed, selected or focused. refreshColors takes a snapshot of the current compound
 * drawables and builds a color filter from the skin color, optionally using iconAlpha.
 * applyColorFilter then puts that filter on each drawable, so the two must run in that order. Skin
 * updates, icon replacement and icon alpha changes all rerun the pair. Each method except
 * updateSkin first asks the proxy whether it handles the call, and returns early if so.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinSecondaryIconText extends KGUITextView implements ISkinViewUpdate {

    /**
     * View-level alpha for the normal state, and for the pressed, selected or focused state.
     * drawableStateChanged applies them only while enablePressAlpha is set.
     */
    private float normalAlpha = 1.0f;
    private float pressAlpha = 0.3f;

    protected ColorFilter colorFilter;
    protected Drawable[] compoundDrawables;
    /**
     * Any value at or below zero, including the default -1, builds the skin filter without an
     * alpha argument. A positive value such as 0.5 is passed on as getColorFilter(color, 0.5).
     */
    protected float iconAlpha = -1;

    private boolean enablePressAlpha = true;

    public SkinSecondaryIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkinSecondaryIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateSkin() {
        refreshColors();
        applyColorFilter();
    }

    public void refreshColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538550244557366L).isSupported) {
            return;
        }
        // Snapshot of the left, top, right and bottom drawables. applyColorFilter works only on
        // this array, so icons set later stay untinted until this runs again.
        compoundDrawables = getCompoundDrawables();
        int color = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        if (iconAlpha <= 0) {
            colorFilter = SkinManager.getInstance().getColorFilter(color);
        } else {
            colorFilter = SkinManager.getInstance().getColorFilter(color, iconAlpha);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 538580309328949L).isSupported) {
            return;
        }
        // The base setter must run first so that refreshColors reads the new drawables and not the
        // old ones.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        refreshColors();
        applyColorFilter();
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538558834492464L).isSupported) {
            return;
        }
        if (compoundDrawables == null) {
            return;
        }
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                // mutate gives the drawable its own state, so the filter does not spread to other
                // users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(colorFilter);
            }
        }
    }

    public void setIconAlpha(float iconAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(iconAlpha, this, 538571719394355L).isSupported) {
            return;
        }
        this.iconAlpha = iconAlpha;

        refreshColors();
        applyColorFilter();
    }

    @Override
    public void setNormalAlpha(float normalAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalAlpha, this, 538563129459761L).isSupported) {
            return;
        }
        this.normalAlpha = normalAlpha;
    }

    public void setPressAlpha(float pressAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pressAlpha, this, 538567424427058L).isSupported) {
            return;
        }
        this.pressAlpha = pressAlpha;
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538554539524663L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if (enablePressAlpha) {
            // With the defaults, a pressed view gets alpha 0.3 and returns to 1.0 once it is
            // released, unselected and unfocused.
            setAlpha(isPressed() || isSelected() || isFocused() ? pressAlpha : normalAlpha);
        }
    }

    public void setEnablePressAlpha(boolean enablePressAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enablePressAlpha, this, 538576014361652L).isSupported) {
            return;
        }
        this.enablePressAlpha = enablePressAlpha;
        // Only stores the flag and redraws. An alpha already set stays until the next drawable
        // state change.
        invalidate();
    }
}
