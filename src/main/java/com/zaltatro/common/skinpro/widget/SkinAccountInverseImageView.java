/*
 * Image view that shows its drawable in full color when bound and in grayscale otherwise. setBind
 * stores the flag and runs updateSkin, which reloads a color filter from the skin manager and then
 * reapplies the saturation filter. drawableStateChanged reapplies the saturation filter on every
 * state change. The filter goes on a mutated drawable, so other users of the same drawable
 * resource keep their own look.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class SkinAccountInverseImageView extends ImageView implements ISkinViewUpdate {

    /**
     * Filter built from a fixed gray each time updateSkin runs.
     */
    private ColorFilter colorFilter;
    /**
     * True selects full color and false selects grayscale; it stays false until setBind is called.
     */
    private boolean bound;

    public SkinAccountInverseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinAccountInverseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyStateSaturation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539246029270064L).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        // With no drawable set there is nothing to tint, so the method returns without changes.
        if (drawable == null) {
            return;
        }
        drawable = drawable.mutate();
        // Saturation 1 leaves colors as they are, and 0 maps each pixel to its luminance, which
        // gives gray.
        if (bound) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1);
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    private void loadFilterColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539237439334966L).isSupported) {
            return;
        }
        SkinManager.getInstance();
        colorFilter = SkinManager.createColorFilter(Color.parseColor("#bcbcbc"));
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539241734302263L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        applyStateSaturation();
    }

    public void setBind(boolean bind) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bind, this, 539250324237361L).isSupported) {
            return;
        }
        this.bound = bind;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        loadFilterColor();
        applyStateSaturation();
    }
}
