/*
 * Image button that tints its icon either with a skin colour or with a fixed colour, depending on
 * supportSkinChanged. With skinning on, updateSkin uses skinColorType when it is set and
 * BASIC_ALPHA_WIDGET when it is null. With skinning off, it uses the stored color, which starts as
 * the skin_basic_widget resource colour and can be changed with setColor. The pressed alpha of 0.5
 * is set once, in initDefaults, during construction.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.KGTransImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBasicAlphaTransBtn extends KGTransImageButton implements ISkinViewUpdate {

    /**
     * Fixed tint that updateSkin uses when supportSkinChanged is false.
     */
    private int color;
    /**
     * Public and may be null; null makes updateSkin fall back to BASIC_ALPHA_WIDGET.
     */
    public SkinColorKey skinColorType;
    private boolean supportSkinChanged;

    public SkinBasicAlphaTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.supportSkinChanged = true;
        initDefaults();
    }

    private void initDefaults() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538408510634549L).isSupported;
        if (needLock) {
            return;
        }
        setPressedAlpha(0.5f);
        // The resource colour is read once, at construction, and skin changes do not update it.
        this.color = getResources().getColor(R.color.skin_basic_widget);
    }

    /**
     * When the proxy handles the call, its result is cast to Integer and returned in place of the
     * field.
     */
    public int getColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538421395536944L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.color;
    }

    /**
     * Applies the colour at once even while skinning is on. In that case the next updateSkin
     * replaces it with the skin colour.
     */
    public void setColor(int i) {
        this.color = i;
        setColorFilter(i);
    }

    /**
     * Both setters rerun updateSkin so the new key or flag shows immediately.
     */
    public void setSkinColorType(SkinColorKey skinColorKey) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(skinColorKey, this, 538412805601846L).isSupported;
        if (needLock) {
            return;
        }
        this.skinColorType = skinColorKey;
        updateSkin();
    }

    public void setSupportSkinChanged(boolean flag) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Boolean.valueOf(flag), this, 538417100569143L).isSupported;
        if (needLock) {
            return;
        }
        this.supportSkinChanged = flag;
        updateSkin();
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        if (this.supportSkinChanged) {
            setColorFilter(this.skinColorType == null ? SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET) : SkinManager.getInstance().getColor(this.skinColorType));
        } else {
            setColorFilter(this.color);
        }
    }
}
