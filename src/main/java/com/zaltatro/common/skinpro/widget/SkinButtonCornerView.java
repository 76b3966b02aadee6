/*
 * Gives a Button a filled rounded-rectangle background in the skin's COMMON_WIDGET color, and dims
 * the button while it is pressed, selected or focused. The corner radius is read from a dimension
 * resource at construction and can be replaced through setCorner. Each radius change or skin
 * update builds a new GradientDrawable. Every method body except updateSkin runs only when the
 * SwordSwitches table is null or the SwordProxy call reports the call unsupported; otherwise the
 * method returns without doing its own work.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinButtonCornerView extends Button implements ISkinViewUpdate {
    private int cornerRadius;

    public SkinButtonCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius must be loaded before the background is built. In the other order the first
        // drawable would get the field's default radius of 0, which gives square corners.
        loadCornerRadius();
        updateBackground();
    }

    public SkinButtonCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadCornerRadius();
        updateBackground();
    }

    private void loadCornerRadius() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539065640640566L).isSupported) {
            this.cornerRadius = getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0);
        }
    }

    private void updateBackground() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539082820510258L).isSupported) {
            // In the layout editor preview this step is skipped, so SkinManager is not consulted
            // and the button keeps whatever background it already had.
            if (!isInEditMode()) {
                int radius = cornerRadius;
                int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(radius);
                gradientDrawable.setColor(color);
                // The drawable is not cached. Each call replaces the background with a new
                // instance that takes its color from the skin current at that moment.
                setBackgroundDrawable(gradientDrawable);
            }
        }
    }

    public void updateAlpha() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539074230575664L).isSupported) {
            // Any one of the three states gives 60% opacity. Alpha returns to 1 only when all
            // three are false.
            if (isPressed() || isSelected() || isFocused()) {
                setAlpha(0.6f);
            } else {
                setAlpha(1f);
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539078525542961L).isSupported) {
            super.drawableStateChanged();
            updateAlpha();
        }
    }
    public void setCorner(int radius) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(radius, this, 539069935607863L).isSupported) {
            this.cornerRadius = radius;
            // The background is rebuilt at once, so the new radius shows without waiting for a
            // skin update.
            updateBackground();
        }
    }

    @Override
    public void updateSkin() {
        updateBackground();
    }
}
