/*
 * Drives its look from fields rather than fixed keys. The primaryColor key fills a PaintDrawable,
 * optionally with its alpha replaced by alphaRatio. cornerRadius shapes the corners, and the
 * secondaryColor key gives the text colour. The class is not final, unlike the other states, and
 * both methods defer to the proxy first.
 */
package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import app.skin2.SkinColorUtil;

public class SkinButtonState extends AbsButtonState {
    /**
     * Skin keys for the fill and the text, resolved through obtainSkinColor each time a value is
     * built.
     */
    private SkinColorKey primaryColor;
    private SkinColorKey secondaryColor;
    private float cornerRadius;
    private float alphaRatio;

    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543094320024624L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // The local variable shadows the field, so the field is reached through
        // SkinButtonState.this.
        int primaryColor = obtainSkinColor(SkinButtonState.this.primaryColor);
        // A negative alphaRatio keeps the skin colour as it is; zero or above replaces its alpha.
        if (alphaRatio >= 0) {
            primaryColor = SkinColorUtil.replaceAlpha(primaryColor, alphaRatio);
        }
        PaintDrawable drawable = new PaintDrawable(primaryColor);
        // cornerRadius is passed on unchanged, in pixels, and applied to all four corners.
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543098614991921L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The text colour comes from the second key, independent of the fill.
        return obtainSkinColor(secondaryColor);
    }
}
