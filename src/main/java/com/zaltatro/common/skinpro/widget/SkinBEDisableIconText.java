/*
 * Text view that tints its compound drawables with the skin's disabled widget color and fades the
 * whole view when pressed, selected or focused. The constructor reads drawableAlpha from the
 * SkinBEIconText styled attributes. refreshColorFilter takes a snapshot of the current compound
 * drawables and builds an alpha color filter from the disabled color at that alpha.
 * applyDrawableFilters then puts the filter on each non-null drawable. The two run in that order
 * after drawables are set by resource id and on updateSkin.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBEDisableIconText extends KGUITextView implements ISkinViewUpdate {

    private ColorFilter colorFilter;
    private Drawable[] compoundDrawables;

    /**
     * Alpha that is folded into the tint color instead of being set on the drawables; it comes
     * from the normal_drawable_alpha attribute and defaults to 1.
     */
    private float drawableAlpha = 1f;
    private float pressAlpha = 0.3f;
    private float normalAlpha = 1f;

    public SkinBEDisableIconText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinBEDisableIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readStyledAttributes recycles the array after reading, so the array must not be used
        // after this call.
        readStyledAttributes(context.obtainStyledAttributes(attrs, R.styleable.SkinBEIconText));
    }

    private void applyDrawableFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539198784628789L).isSupported) {
            return;
        }
        if (compoundDrawables == null) {
            return;
        }
        for (Drawable candidate : compoundDrawables) {
            if (candidate == null) {
                continue;
            }
            // Mutating keeps the filter on this drawable rather than on state shared with other
            // uses of the resource.
            candidate.mutate();
            // No drawable alpha is set here; any transparency comes only from the filter color.
            candidate.setColorFilter(colorFilter);
        }
    }

    private void readStyledAttributes(TypedArray typedArray) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(typedArray, this, 539185899726898L).isSupported) {
            return;
        }
        // A null array is skipped, which leaves drawableAlpha at its default of 1.
        if (typedArray != null) {
            drawableAlpha = typedArray.getFloat(R.styleable.SkinBEIconText_normal_drawable_alpha, 1f);
            typedArray.recycle();
        }
    }

    private void refreshColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539190194694195L).isSupported) {
            return;
        }
        compoundDrawables = getCompoundDrawables();
        // The color is read from the skin on every call, so a skin change picks up the new
        // disabled color.
        int color = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.BASIC_WIDGET_DISABLE, drawableAlpha);
        colorFilter = SkinManager.getAlphaColorFilter(color);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539194489661492L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        final float alpha;
        // Any one of the three states selects pressAlpha; only when none of them is set is
        // normalAlpha used.
        if (!isPressed() && !isSelected() && !isFocused()) {
            alpha = normalAlpha;
        } else {
            alpha = pressAlpha;
        }
        setAlpha(alpha);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 539215964498481L).isSupported) {
            return;
        }
        // The parent installs the new drawables first, so the snapshot holds them and not the old
        // ones.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        refreshColorFilter();
        applyDrawableFilters();
    }

    /**
     * This only stores the value. The filter keeps the old alpha until refreshColorFilter runs
     * again, either through updateSkin or when new drawables are set.
     */
    public void setDrawableAlpha(float drawableAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawableAlpha, this, 539211669531184L).isSupported) {
            return;
        }
        this.drawableAlpha = drawableAlpha;
    }

    @Override
    public void setNormalAlpha(float normalAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalAlpha, this, 539203079596086L).isSupported) {
            return;
        }
        this.normalAlpha = normalAlpha;
    }

    public void setPressAlpha(float highlightAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(highlightAlpha, this, 539207374563383L).isSupported) {
            return;
        }
        this.pressAlpha = highlightAlpha;
    }

    @Override
    public void updateSkin() {
        refreshColorFilter();
        applyDrawableFilters();
    }
}
