/*
 * Variant of SkinCommonTransBtn that keeps the COMMON_WIDGET tint but sets its alpha from pressed,
 * focused and enabled state only.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinCommonTransNoSelectBtn extends SkinCommonTransBtn {
    public SkinCommonTransNoSelectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonTransNoSelectBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 只处理按下、disable的状态
     */
    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539718475679286L);
            if (result.isSupported) {
                return;
            }
        }
        super.drawableStateChanged();
        // When alpha handling is off, no alpha is set here.
        if (isCanAlpha()) {
            float alpha;
            // Selected state plays no part, so a selected but idle button keeps getDefAlpha();
            // pressed, focused or disabled gives pressedAlpha.
            if (isPressed() || isFocused() || !isEnabled()) {
                alpha = pressedAlpha;
            } else {
                alpha = getDefAlpha();
            }
            setAlpha(alpha);
        }
    }

    @Override
    public void updateSkin() {
        // Only delegates, so the tint is the parent's COMMON_WIDGET color filter.
        super.updateSkin();
    }
}
