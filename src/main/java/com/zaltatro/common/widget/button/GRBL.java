/*
 * Draws a filled rounded rectangle in the skin's LINE colour with 4 dp corners and takes the text
 * colour from the skin's PRIMARY_TEXT key, so both follow the current skin. Each method defers to
 * the proxy first.
 */
package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

public final class GRBL extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        // The proxy is consulted only when the switch object is non-null; a result without
        // isSupported falls through to the local build.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542870981721652L);
            if (proxyOneArg.isSupported) {
                return (Drawable) proxyOneArg.result;
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(obtainSkinColor(SkinColorKey.LINE));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // SystemUtils.dipToPx turns 4 dp into pixels, so the corner size scales with screen
        // density.
        gradientDrawable.setCornerRadius(SystemUtils.dipToPx(4.0F));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542875276688949L);
            if (proxyOneArg.isSupported) {
                // The proxy result must be an Integer; it is cast and unboxed with no null check.
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return obtainSkinColor(SkinColorKey.PRIMARY_TEXT);
    }
}
