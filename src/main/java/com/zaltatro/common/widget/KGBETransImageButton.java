/*
 * An image button that dims to 0.3 alpha while pressed, focused or selected, and tints itself from
 * the skin when the skin system calls updateSkin. The tint uses the chosen SkinColorKey, or
 * BASIC_WIDGET when none is set; turning needSkin off applies a fixed white filter instead.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class KGBETransImageButton extends ImageButton implements ISkinViewUpdate {
    public boolean dimWhenPressed = true;
    private SkinColorKey normalColorType;
    public boolean needSkin = true;

    public KGBETransImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGBETransImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 549794469106224L).isSupported) {
            super.drawableStateChanged();
            if (dimWhenPressed) {
                // When dimWhenPressed is false, alpha is left as it is rather than reset to 1.
                setAlpha(isPressed() || isFocused() || isSelected() ? 0.3F : 1F);
            }
        }
    }

    public void setNeedSkin(boolean needSkin) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(needSkin, this, 549785879171126L).isSupported) {
            this.needSkin = needSkin;
            // The new setting is applied at once, while setmNormalColorType only takes effect on
            // the next updateSkin call.
            updateSkin();
        }
    }

    public void setmNormalColorType(SkinColorKey color) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(color, this, 549790174138423L).isSupported) {
            this.normalColorType = color;
        }
    }

    @Override
    public void updateSkin() {
        if (needSkin) {
            setColorFilter(SkinManager.getInstance()
                    .getColor(normalColorType == null ? SkinColorKey.BASIC_WIDGET : normalColorType));
        } else {
            // As a color int, -1 is opaque white, and ImageView.setColorFilter(int) uses SRC_ATOP,
            // so opaque parts of the image turn white.
            setColorFilter(-1);
        }
    }
}
