/*
 * Colours a TextView and its compound drawables from three skin keys according to two flags. When
 * the view is not disabled, a selected view uses COMMON_WIDGET and an unselected one uses
 * PRIMARY_TEXT, both at full opacity. When it is disabled, it uses skinColorType and is faded to
 * 0.3 alpha. updateSkin snapshots the drawables and builds the filters in loadColors, then applies
 * them through applyColorFilters; drawableStateChanged reapplies them from the cache.
 * setViewSelected and setViewDisabled only store the flag, so the change shows at the next state
 * change or skin update.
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

public class SkinBaseCommonText extends TextView implements ISkinViewUpdate {

    /**
     * Filters built by loadColors: primaryFilter for unselected, commonFilter for selected,
     * customFilter for disabled. All three are null until updateSkin runs.
     */
    private ColorFilter commonFilter;
    private ColorFilter primaryFilter;
    private Drawable[] drawables;
    private ColorFilter customFilter;
    /**
     * These are this class's own flags and are separate from View's selected and enabled state.
     * When both are true, disabled takes priority over selected.
     */
    private boolean selected;
    private boolean disabled;
    /**
     * Colour key for the disabled state. Only the constructors assign it, so it is always
     * BASIC_WIDGET.
     */
    private SkinColorKey skinColorType;

    public SkinBaseCommonText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selected = false;
        this.disabled = false;
        this.skinColorType = SkinColorKey.BASIC_WIDGET;
    }

    public SkinBaseCommonText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selected = false;
        this.disabled = false;
        this.skinColorType = SkinColorKey.BASIC_WIDGET;
    }

    /**
     * Returns before changing the text colour or alpha as well when drawables is null, which is
     * the case before the first loadColors. Text colours are looked up fresh here, while drawable
     * filters come from the cache. Example: with selected true and disabled false, the drawables
     * get commonFilter, the text gets the COMMON_WIDGET colour, and alpha is 1.0.
     */
    private void applyColorFilters() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538305431417909L).isSupported;
        if (needLock || this.drawables == null) {
            return;
        }
        for (Drawable drawable : this.drawables) {
            if (drawable != null) {
                Drawable mutatedDrawable = drawable.mutate();
                if (this.disabled) {
                    mutatedDrawable.setColorFilter(this.customFilter);
                } else {
                    mutatedDrawable.setColorFilter(this.selected ? this.commonFilter : this.primaryFilter);
                }
            }
        }
        if (!this.disabled) {
            setAlpha(1.0f);
            int commonColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            int primaryColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
            setTextColor(this.selected ? commonColor : primaryColor);
            return;
        }
        // Disabled case: the whole view drops to 30% opacity and the text takes the skinColorType
        // colour.
        setAlpha(0.3f);
        int customColor = SkinManager.getInstance().getColor(this.skinColorType);
        setTextColor(customColor);
    }

    /**
     * Must run before applyColorFilters. It captures only the drawables present now, so drawables
     * set later are not tinted until the next updateSkin.
     */
    private void loadColors() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538296841483315L).isSupported;
        if (needLock) {
            return;
        }
        this.drawables = getCompoundDrawables();
        int primaryColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        int commonColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        int customColor = SkinManager.getInstance().getColor(this.skinColorType);
        this.primaryFilter = SkinManager.getInstance().createColorFilter(primaryColor);
        this.commonFilter = SkinManager.getInstance().createColorFilter(commonColor);
        this.customFilter = SkinManager.getInstance().createColorFilter(customColor);
    }

    @Override
    public void drawableStateChanged() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538301136450612L).isSupported;
        if (needLock) {
            return;
        }
        super.drawableStateChanged();
        applyColorFilters();
    }

    public void setViewDisabled(boolean disabled) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Boolean.valueOf(disabled), this, 538292546516018L).isSupported;
        if (needLock) {
            return;
        }
        this.disabled = disabled;
    }

    public void setViewSelected(boolean selected) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Boolean.valueOf(selected), this, 538288251548721L).isSupported;
        if (needLock) {
            return;
        }
        this.selected = selected;
    }

    @Override
    public void updateSkin() {
        loadColors();
        applyColorFilters();
    }
}
