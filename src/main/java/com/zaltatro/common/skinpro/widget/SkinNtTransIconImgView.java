/*
 * Image view variant of the skin icon that tints with a chosen skin color and dims while active.
 * It overrides the alpha and color-filter hooks of SkinBasicIconImgView.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinNtTransIconImgView extends SkinBasicIconImgView implements
        ISkinViewUpdate {

    public SkinNtTransIconImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateAlpha() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 540006238492721L).isSupported) {
            return;
        }
        // Unlike the button variant, a disabled view is also dimmed to 0.3.
        if ((isPressed()) || (isSelected()) || (isFocused()) || !isEnabled()) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override
    public void updateColorFilter() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 540001943525424L).isSupported) {
            return;
        }
        // colorKey is inherited; when it is null, the tint falls back to PRIMARY_TEXT.
        setColorFilter(SkinManager.getInstance()
                .getColorFilter(SkinManager.getInstance()
                        .getColor(
                                this.colorKey == null ? SkinColorKey.PRIMARY_TEXT
                                        : this.colorKey)));
    }

}
