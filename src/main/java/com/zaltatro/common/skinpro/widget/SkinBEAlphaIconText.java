/*
 * Text view whose compound drawables are tinted with one color and given a fixed partial alpha,
 * while the whole view fades when pressed, selected or focused. refreshColors takes a snapshot of
 * the current compound drawables and builds a color filter from normalColor. applyDrawableFilters
 * then gives each non-null drawable in that snapshot the drawableAlpha and the filter. The two run
 * in that order after drawables are set by resource id, after setNormalColor and on updateSkin.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.IntRange;

import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBEAlphaIconText extends KGUITextView implements ISkinViewUpdate {

    /**
     * Tint color, read from the skin's basic alpha widget color at construction. updateSkin
     * rebuilds the filter from this stored value without rereading the skin, so a color passed to
     * setNormalColor is kept.
     */
    private int normalColor;
    private ColorFilter colorFilter;
    /**
     * Snapshot of the left, top, right and bottom drawables. It is null until refreshColors first
     * runs, and until then applyDrawableFilters does nothing.
     */
    private Drawable[] compoundDrawables;

    /**
     * Alpha fraction for the drawables only, separate from the view alpha; it is scaled to 0 to
     * 255 when applied.
     */
    private float drawableAlpha = 0.6f;
    /**
     * View alpha for the pressed, selected or focused state; normalAlpha below is used otherwise.
     * The setters only store these values, so they take effect on the next state change.
     */
    private float pressAlpha = 0.3f;
    private float normalAlpha = 1f;

    public SkinBEAlphaIconText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinBEAlphaIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET);
    }

    private void applyDrawableFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539516612213303L).isSupported) {
            return;
        }
        if (compoundDrawables == null) {
            return;
        }
        for (Drawable candidate : compoundDrawables) {
            if (candidate == null) {
                continue;
            }
            // Mutating keeps the alpha and filter on this drawable instead of the state it shares
            // with other uses of the same resource.
            candidate.mutate();
            // For example, 0.6 gives (int)(0.6 * 255) = 153, because the cast truncates.
            candidate.setAlpha((int) (drawableAlpha * 255));
            candidate.setColorFilter(colorFilter);
        }
    }

    private void refreshColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539508022278709L).isSupported) {
            return;
        }
        compoundDrawables = getCompoundDrawables();
        colorFilter = SkinManager.createColorFilter(normalColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539512317246006L).isSupported) {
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
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 539538087050292L).isSupported) {
            return;
        }
        // The parent installs the new drawables first, so refreshColors captures them rather than
        // the old ones.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        refreshColors();
        applyDrawableFilters();
    }

    public void setDrawableAlpha(float drawableAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawableAlpha, this, 539529497115698L).isSupported) {
            return;
        }
        this.drawableAlpha = drawableAlpha;
        // Reuses the last snapshot and filter; only the alpha is applied again.
        applyDrawableFilters();
    }

    @Override
    public void setNormalAlpha(float normalAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalAlpha, this, 539520907181104L).isSupported) {
            return;
        }
        this.normalAlpha = normalAlpha;
    }

    public void setNormalColor(@IntRange(from = Integer.MIN_VALUE) int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 539533792082995L).isSupported) {
            return;
        }
        normalColor = color;
        refreshColors();
        applyDrawableFilters();
    }

    public void setPressAlpha(float highlightAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(highlightAlpha, this, 539525202148401L).isSupported) {
            return;
        }
        this.pressAlpha = highlightAlpha;
    }

    @Override
    public void updateSkin() {
        refreshColors();
        applyDrawableFilters();
    }
}
