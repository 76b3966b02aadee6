/*
 * Image view whose image is tinted with a skin color picked by a SkinColorKey, the secondary text
 * color by default. Changing the key and updating the skin both call applyColor. applyColor looks
 * up the color, builds a filter through the skin manager and sets it on the view. The constructors
 * apply no filter, so the tint appears only after the first updateSkin or setSkinColorType call.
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

/**
 * 继承这个View代表你的控件会根据皮肤改变图片的颜色
 */
public class SkinStIconBtn extends ImageView implements ISkinViewUpdate {

    private ColorFilter colorFilter;
    private SkinColorKey colorType = SkinColorKey.SECONDARY_TEXT;

    public SkinStIconBtn(Context context) {
        super(context);
    }

    public SkinStIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinStIconBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSkinColorType(SkinColorKey colorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorType, this, 538180877364784L).isSupported) {
            return;
        }
        // The new key is applied at once, so callers need no separate updateSkin call.
        this.colorType = colorType;
        applyColor();
    }

    @Override
    public void updateSkin() {
        applyColor();
    }

    private void applyColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538185172332081L).isSupported) {
            return;
        }
        int color = SkinManager.getInstance().getColor(colorType);
        colorFilter = SkinManager.getInstance().getColorFilter(color);
        setColorFilter(colorFilter);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538189467299378L).isSupported) {
            return;
        }
        // Only forwards to the base class after the proxy check; no press effect is added here.
        super.drawableStateChanged();
    }
}
