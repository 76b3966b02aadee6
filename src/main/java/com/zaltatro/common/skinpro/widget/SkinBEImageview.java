/*
 * Tints an ImageView with the skin's BASIC_WIDGET colour, or with opaque white when skinning is
 * turned off through setSkinEnable. Both constructors enable skinning and apply the skin tint at
 * once. updateSkin chooses between the two filters each time it runs.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBEImageview extends ImageView implements ISkinViewUpdate {

    /**
     * Read by updateSkin to choose between the skin colour and white; starts as true.
     */
    private boolean skinEnabled;
    private ColorFilter colorFilter;

    public SkinBEImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.skinEnabled = true;
        applySkinColor();
    }

    public SkinBEImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.skinEnabled = true;
        applySkinColor();
    }

    private void applySkinColor() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539546676984886L).isSupported;
        if (needLock) {
            return;
        }
        int skinColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        this.colorFilter = SkinManager.getInstance().createColorFilter(skinColor);
        setColorFilter(this.colorFilter);
    }

    /**
     * Calls updateSkin right away so the switch shows without waiting for the next skin change.
     */
    public void setSkinEnable(boolean enable) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 539542382017589L).isSupported;
        if (needLock) {
            return;
        }
        this.skinEnabled = enable;
        updateSkin();
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        if (this.skinEnabled) {
            applySkinColor();
            return;
        }
        // -1 is 0xFFFFFFFF, which is opaque white in ARGB. A view with skinning disabled is
        // therefore tinted white rather than left untinted.
        this.colorFilter = SkinManager.getInstance().createColorFilter(-1);
        setColorFilter(this.colorFilter);
    }
}
