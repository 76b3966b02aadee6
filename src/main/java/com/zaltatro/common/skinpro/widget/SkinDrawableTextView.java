/*
 * Text view whose compound drawables share one color filter, recomputed when the drawables, text
 * color, skin, drawable key or skin switch change. updateColorFilter snapshots the drawables,
 * picks a color through getDrawableColor and builds either a PorterDuff SRC_IN filter or a
 * SkinManager filter. applyColorFilters then puts that filter on each mutated drawable. Most
 * setters call the two in that order, while setUseProFilter and setDrawableColorAlpha only store a
 * value for the next recompute.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.fragmentref.SubscriptionUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class SkinDrawableTextView extends KGUITextView implements ISkinViewUpdate {

    private ColorFilter colorFilter;
    private Drawable[] drawables;
    /**
     * When true, drawables are painted in the chosen color through SRC_IN, keeping only their own
     * shape and alpha.
     */
    private boolean useProFilter = false;
    /**
     * Alpha for the skin drawable color, used only when a drawable key is set and the value is
     * above 0; the default -1 keeps the skin color's own alpha.
     */
    private float drawableColorAlpha = -1;
    private SkinColorKey textColorType;
    /**
     * Null means the drawables follow the text color; otherwise they take the skin color for this
     * key.
     */
    private SkinColorKey drawableColorType;
    /**
     * Passed with the key to SubscriptionUtils.getSkinColor; setEnableSkin recomputes only when
     * the value actually changes.
     */
    protected Boolean enableSkin = true;


    /**
     * Both constructors compute the filter without applying it; it reaches the drawables on the
     * next drawable state change or setter.
     */
    public SkinDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        updateColorFilter();
    }

    public SkinDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateColorFilter();
    }

    private void applyColorFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539825849863223L).isSupported)
            return;
        if (drawables == null) return;

        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(colorFilter);
            }
        }
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539812964961332L).isSupported)
            return;
        drawables = getCompoundDrawables();
        int color = getDrawableColor();

        if (useProFilter) {
            colorFilter = new PorterDuffColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN);
        } else {
            int alpha = Color.alpha(color);
            // alpha % 255 maps fully opaque 255 to 0, so opaque and fully transparent colors take
            // getColorFilter, while alpha 1 to 254 takes getAlphaColorFilter. For example, alpha
            // 128 gives about 0.50 and picks the alpha filter.
            float alphaNormal = (alpha % 255) / 255f;
            if (alphaNormal > 0) {
                colorFilter = SkinManager.getAlphaColorFilter(color);
            } else {
                colorFilter = SkinManager.getColorFilter(color);
            }

        }
    }

    private int getDrawableColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 539817259928629L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // without a drawable color type, the drawables follow the text color
        if (drawableColorType == null) {
            return getCurrentTextColor();
        } else if (drawableColorAlpha > 0f) {
            // With a key set and an alpha of, say, 0.5, the skin color's alpha is replaced with
            // 0.5 through SkinColorUtil.replaceAlpha.
            int color = SubscriptionUtils.getSkinColor(drawableColorType, this.enableSkin);
            return SkinColorUtil.replaceAlpha(color,
                    drawableColorAlpha);
        } else {
            return SubscriptionUtils.getSkinColor(drawableColorType, this.enableSkin);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539830144831024L).isSupported)
            return;
        super.drawableStateChanged();
        // Reapplies the stored filter without recomputing it, since the filter does not depend on
        // state.
        applyColorFilters();
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(left, top, right, bottom, this, 539838734765618L).isSupported)
            return;
        // The super call comes first so the snapshot in updateColorFilter holds the new drawables;
        // otherwise the old ones would be tinted.
        super.setCompoundDrawables(left, top, right, bottom);
        updateColorFilter();
        applyColorFilters();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(left, top, right, bottom, this, 539834439798321L).isSupported)
            return;
        // The resource-id variant follows the same recompute-then-apply order.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updateColorFilter();
        applyColorFilters();
    }

    public void setDrawableColorAlpha(@FloatRange(from =
            Float.MIN_VALUE) float colorAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorAlpha, this, 539821554895926L).isSupported)
            return;
        // Only stores the value; it takes effect at the next recompute, such as
        // setmDrawableColorType or updateSkin.
        this.drawableColorAlpha = colorAlpha;
    }

    public void setEnableSkin(boolean enableSkin) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enableSkin, this, 539804375026738L).isSupported)
            return;
        // The boxed field is unboxed for the comparison; an unchanged value skips the recompute.
        if (enableSkin != this.enableSkin) {
            this.enableSkin = enableSkin;
            updateColorFilter();
            applyColorFilters();
        }
    }

    @Override
    public void setTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 539843029732915L).isSupported)
            return;
        // When no drawable key is set, the drawables follow the text color, so each change
        // recomputes the filter.
        super.setTextColor(color);
        updateColorFilter();
        applyColorFilters();
    }

    public void setTextColorType(SkinColorKey colorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorType, this, 539847324700212L).isSupported)
            return;
        this.textColorType = colorType;
        updateColorFilter();
        applyColorFilters();
    }

    public void setUseProFilter(boolean flag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(flag, this, 539800080059441L).isSupported)
            return;
        // Read at the next updateColorFilter; the current filter is left as is.
        this.useProFilter = flag;
    }


    public void setmDrawableColorType(SkinColorKey colorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorType, this, 539808669994035L).isSupported)
            return;
        // Passing null returns the drawables to following the text color.
        drawableColorType = colorType;
        updateColorFilter();
        applyColorFilters();
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilters();
    }
}
