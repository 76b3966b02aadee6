/*
 * Text view with compound drawables whose icon tint comes from a skin color key when one is set
 * and otherwise from the base class, and whose alpha tracks its press state. setSkinColorType,
 * setmNormalColor and updateSkin change the color source, and setSkinColorType and updateSkin then
 * rebuild the filter and apply it.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.IntRange;

import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommonIconText
        extends AbsSkinBaseTextWithDrawable {
    /**
     * A non-null key selects the key branch of refreshColorFilter, and null defers to the base
     * class.
     */
    private SkinColorKey skinColorType;
    private boolean canAlpha = true;
    private float pressedAlpha = 0.3F;
    private float normalAlpha = 1.0F;

    public SkinCommonIconText(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public SkinCommonIconText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void drawableStateChanged() {
        // When the SwordProxy check reports isSupported, the method returns without doing its own
        // work, and the other guards below behave the same way.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538155107560498L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if (this.canAlpha) {
            // With the defaults, a pressed, focused or selected view is drawn at 0.3 alpha and
            // goes back to 1.0 once all three states clear.
            setAlpha(((isPressed()) || (isFocused()) || (isSelected())) ? this.pressedAlpha : this.normalAlpha);
        }
    }

    @Override
    public void refreshColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538159402527795L).isSupported) {
            return;
        }
        if (this.skinColorType == null) {
            super.refreshColorFilter();
        } else {
            // The key branch reads the current compound drawables and builds the filter from the
            // key's color in the current skin.
            this.drawables = getCompoundDrawables();
            int color = SkinManager.getInstance().getColor(this.skinColorType);
            SkinManager.getInstance();
            this.colorFilter = SkinManager.createColorFilter(color);
        }
    }

    public void setCanAlpha(boolean paramBoolean) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paramBoolean, this, 538163697495092L).isSupported) {
            return;
        }
        this.canAlpha = paramBoolean;
    }

    @Override
    public void setNormalAlpha(float paramFloat) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paramFloat, this, 538142222658103L).isSupported) {
            return;
        }
        this.normalAlpha = paramFloat;
    }

    @Override
    public void setPressedAlpha(float paramFloat) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paramFloat, this, 538137927690806L).isSupported) {
            return;
        }
        this.pressedAlpha = paramFloat;
    }

    public void setSkinColorType(SkinColorKey paramSkinColorKey) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paramSkinColorKey, this, 538146517625904L).isSupported) {
            return;
        }
        // The key is stored first so refreshColorFilter takes its key branch, and that refresh
        // must run before applyColorFilter because it is where the new filter is stored.
        this.skinColorType = paramSkinColorKey;
        refreshColorFilter();
        applyColorFilter();
    }

    @Override
    public void setmNormalColor(@IntRange(from = -2147483648L) int paramInt) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paramInt, this, 538150812593201L).isSupported) {
            return;
        }
        super.setmNormalColor(paramInt);
        // Clearing the key sends later refreshes to the base class, so an earlier key no longer
        // overrides this color.
        this.skinColorType = null;
    }

    @Override
    public void updateSkin() {
        // While skinColorType is set, refreshColorFilter ignores this COMMON_WIDGET value and uses
        // the key's color instead.
        this.normalColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        refreshColorFilter();
        applyColorFilter();
    }
}
