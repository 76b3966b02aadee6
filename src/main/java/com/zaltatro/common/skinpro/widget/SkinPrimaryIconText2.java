/*
 * A text view that tints its compound drawables with the skin's primary text color and fades the
 * whole view while pressed, selected or focused. updateColorFilter takes a snapshot of the current
 * compound drawables and builds one filter from the unaltered primary color, and applyColorFilter
 * sets that filter on the snapshot. The pair runs from setCompoundDrawablesWithIntrinsicBounds and
 * from updateSkin. State changes only switch the view alpha.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinPrimaryIconText2 extends TextView implements ISkinViewUpdate {

    private ColorFilter colorFilter;
    private Drawable[] drawables;

    private float normalAlpha = 1.0f;

    /**
     * The default of 0.3 draws a pressed, selected or focused view at 30% opacity.
     */
    private float pressAlpha = 0.3f;

    public SkinPrimaryIconText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinPrimaryIconText2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538936791620144L).isSupported) {
            return;
        }
        // drawables stays null until updateColorFilter first runs, so a call before that does
        // nothing.
        if (drawables != null) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(colorFilter);
                }
            }
        }
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538928201685046L).isSupported) {
            return;
        }
        // The snapshot must be taken before applyColorFilter, which only touches the drawables
        // stored here.
        drawables = getCompoundDrawables();
        int textColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        this.colorFilter = SkinManager.getInstance().createColorFilter(textColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538932496652343L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // The alpha covers the text as well as the icons; with defaults that means 1.0 at rest and
        // 0.3 otherwise.
        setAlpha(isPressed() || isSelected() || isFocused() ? pressAlpha : normalAlpha);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 538949676522035L).isSupported) {
            return;
        }
        // The filter is rebuilt after super so that the snapshot holds the newly set drawables.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updateColorFilter();
        applyColorFilter();
    }

    public void setNormalAlpha(float normalAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalAlpha, this, 538941086587441L).isSupported) {
            return;
        }
        this.normalAlpha = normalAlpha;
    }

    /**
     * The new value is only used at the next drawable state change; this setter does not refresh
     * the view.
     */
    public void setPressAlpha(float pressAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pressAlpha, this, 538945381554738L).isSupported) {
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
