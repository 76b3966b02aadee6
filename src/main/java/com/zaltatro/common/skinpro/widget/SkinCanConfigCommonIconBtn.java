/*
 * ImageButton tinted through a SkinManager color filter. The filter color is an explicitly set
 * color or, by default, the skin's BASIC_WIDGET color. The canChange flag controls tinting. While
 * it is true, updateSkin, setNormalColor and setCanChange(true) recompute and apply the filter.
 * While it is false they clear the filter, and updateSkin does nothing. Method bodies other than
 * updateSkin run only when the SwordSwitches table is null or the proxy reports the call
 * unsupported.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCanConfigCommonIconBtn extends ImageButton implements ISkinViewUpdate {
    private ColorFilter colorFilter;
    private boolean canChange = true;
    /**
     * -1 marks that no explicit color has been set. As an ARGB int, -1 is 0xFFFFFFFF, opaque
     * white, so setNormalColor(0xFFFFFFFF) also falls back to the skin color.
     */
    private int normalColor = -1;


    public SkinCanConfigCommonIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCanConfigCommonIconBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538593194231344L).isSupported) {
            int normalColor = getNormalColor();
            this.colorFilter = SkinManager.getInstance().getColorFilter(normalColor);
        }
    }

    public int getNormalColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 538606079133235L);
            if (proxy.isSupported) {
                return ((Integer)proxy.result).intValue();
            }
        }
        // Example: after setNormalColor(0xFF336699) this returns that value whatever the skin.
        // After setNormalColor(-1) it returns BASIC_WIDGET from the current skin.
        return this.normalColor != -1 ? this.normalColor : SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
    }

    public void setCanChange(boolean canChange) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(canChange, this, 538597489198641L).isSupported) {
            this.canChange = canChange;
            if (this.canChange) {
                updateSkin();
            } else {
                // Turning tinting off removes any tint at once. The stored normalColor is kept and
                // reused when tinting is turned back on.
                setColorFilter(null);
            }
        }
    }

    public void setNormalColor(int color) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(color, this, 538601784165938L).isSupported) {
            this.normalColor = color;
            if (this.canChange) {
                updateSkin();
            } else {
                setColorFilter(null);
            }
        }
    }

    @Override
    public void updateSkin() {
        // While canChange is false, a skin update leaves the image untinted rather than restoring
        // a filter.
        if (this.canChange) {
            updateColorFilter();
            setColorFilter(this.colorFilter);
        }
    }
}
