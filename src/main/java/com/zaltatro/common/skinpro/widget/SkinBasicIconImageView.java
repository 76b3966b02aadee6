/*
 * ImageView that holds one drawable and tints it with a filter built from tintColor, which starts
 * as the skin's BASIC_WIDGET colour. After inflation, onFinishInflate falls back to the
 * local_folder_list_item_pressed resource if no drawable was set, then tints it and shows it.
 * setTintedDrawable replaces the drawable and colour together, and updateSkin re-tints with the
 * stored colour.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBasicIconImageView extends ImageView implements ISkinViewUpdate {
    /**
     * The drawable that applyTint acts on. setTintedDrawable leaves it unchanged when it receives
     * null.
     */
    private Drawable drawable;
    /**
     * Read from the skin once, at construction. updateSkin reapplies this stored value and does
     * not read the skin again.
     */
    int tintColor;

    public SkinBasicIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tintColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
    }

    public void setTintedDrawable(Drawable toBeTintedOrNull, int color) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy2Arg(toBeTintedOrNull, Integer.valueOf(color), this, 539254619204658L).isSupported;
        if (needLock) {
            return;
        }
        // A null argument keeps the previous drawable as the tint target, while setImageDrawable
        // below still receives null and clears the image.
        if (toBeTintedOrNull != null) {
            this.drawable = toBeTintedOrNull;
        }
        this.tintColor = color;
        applyTint(this.tintColor);
        setImageDrawable(toBeTintedOrNull);
    }

    public void applyTint(int color) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Integer.valueOf(color), this, 539263209139252L).isSupported;
        if (needLock) {
            return;
        }
        // The filter is set on the drawable object itself rather than on the ImageView, so it
        // stays with that drawable. When no drawable is held, the call does nothing.
        ColorFilter cl = SkinManager.getInstance().createColorFilter(color);
        if (this.drawable != null) {
            this.drawable.setColorFilter(cl);
        }
    }

    @Override
    public void onFinishInflate() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539258914171955L).isSupported;
        if (needLock) {
            return;
        }
        super.onFinishInflate();
        if (this.drawable == null) {
            this.drawable = getResources().getDrawable(R.drawable.local_folder_list_item_pressed);
        }
        applyTint(this.tintColor);
        setImageDrawable(this.drawable);
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        applyTint(this.tintColor);
    }
}
