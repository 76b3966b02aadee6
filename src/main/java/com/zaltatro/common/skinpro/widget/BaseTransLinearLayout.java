/*
 * Linear layout drawn on a rounded background filled with the skin's COMMON_WIDGET colour, which
 * is passed through SkinColorUtil.replaceAlpha with strokeAlpha. The background is rebuilt at
 * construction, on every updateSkin call and whenever setStrokeAlpha changes the alpha.
 * Separately, each drawable-state change dims the whole view to 0.3 while it is pressed, selected
 * or focused, unless setCanAlpha(false) was called.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class BaseTransLinearLayout extends LinearLayout implements ISkinViewUpdate {
    public BaseTransLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BaseTransLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers have already run when the constructor body executes, so this first
        // background uses the default strokeAlpha of 0.08.
        setBackgroundDrawable(getStrokeRoundCornerStatedDrawable());
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538374150895669L).isSupported) {
            return;
        }
        if (!canAlpha)
            return;
        // Uses the state at the moment of the change: pressing gives 0.3, and releasing with no
        // selection or focus restores 1.0.
        setAlpha((isPressed() || isSelected() || isFocused()) ? 0.3f : 1.0f);
    }

    private Drawable getStrokeRoundCornerStatedDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 538387035798064L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        final GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius comes from a dimension resource in pixels. A new drawable is built on each
        // call, so rebuilding never changes the previous background object.
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        gradientDrawable.setColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), strokeAlpha));
        return gradientDrawable;
    }

    public BaseTransLinearLayout setStrokeAlpha(float alpha) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(alpha, this, 538391330765361L);
            if (proxyResult.isSupported) {
                return (BaseTransLinearLayout) proxyResult.result;
            }
        }
        strokeAlpha = alpha;
        // Rebuilds at once so the new alpha shows without waiting for a skin update; returning
        // this lets calls be chained.
        setBackgroundDrawable(getStrokeRoundCornerStatedDrawable());
        return this;
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538382740830263L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        updateAlpha();
    }

    public void setCanAlpha(boolean canAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canAlpha, this, 538378445862966L).isSupported) {
            return;
        }
        // Takes effect at the next state change only, because the current alpha is left as it is;
        // turning this off while pressed keeps the view at 0.3.
        this.canAlpha = canAlpha;
    }

    boolean canAlpha = true;

    @Override
    public void updateSkin() {
        setBackgroundDrawable(getStrokeRoundCornerStatedDrawable());
    }

    private float strokeAlpha = .08f;
}
