/*
 * Fills a 4 dp rounded rectangle with the skin's HEADLINE_TEXT colour and draws white text on it,
 * so the background follows the skin while the text stays fixed. The proxy may supply either value
 * first.
 */
package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

public final class PBR extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 543111499893812L);
            if (proxyOneArg.isSupported) {
                return (Drawable) proxyOneArg.result;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        // The fill reuses a text colour key rather than a widget key, so it changes whenever the
        // headline text colour changes.
        drawable.setColor(obtainSkinColor(SkinColorKey.HEADLINE_TEXT));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(SystemUtils.dipToPx(4.0F));
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 543115794861109L);
            if (proxyOneArg.isSupported) {
                // A supported proxy result must be a non-null Integer for the cast and unboxing to
                // succeed.
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return Color.WHITE;
    }
}
