/*
 * Abstract base for price drawables that holds an intrinsic size and a PriceInfo in protected
 * fields for subclasses to set, leaving draw to them. The size getters report those fields as they
 * stand, and setAlpha and setColorFilter keep no state here. Each method first offers its call to
 * SwordProxy when SwordSwitches.switches5 is set, and returns the proxy's result when it reports
 * support.
 */
package com.zaltatro.common.useraccount.widget;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;

import price.PriceInfo;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class SvipPriceDrawable extends Drawable {
    /**
     * Both sizes are 8 passed through SystemUtils.dipToPx, computed once when the class is
     * initialized.
     */
    protected static final int TEXT_SIZE = SystemUtils.dipToPx(8.0F);
    protected static final int NUM_SIZE = SystemUtils.dipToPx(8.0F);
    /**
     * The getters return these values unchanged; they stay 0 until assigned.
     */
    protected int mIntrinsicHeight;
    protected int mIntrinsicWidth;
    protected PriceInfo svipPriceTextInfo;


    /**
     * No alpha is stored, so calls that do not go through the proxy have no effect on drawing.
     */
    @Override public void setAlpha(@IntRange(from = -1) int i) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(i, this, 441814696244267L).isSupported;
        }
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(colorFilter, this, 441827581146158L).isSupported;
        }
    }

    @Override public int getOpacity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441831876113455L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // TRANSLUCENT tells the framework the drawable may leave pixels transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override public int getIntrinsicHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441818991211564L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mIntrinsicHeight;
    }

    @Override public int getIntrinsicWidth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441823286178861L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mIntrinsicWidth;
    }

    /**
     * Returns the stored PriceInfo, which is null until it is assigned.
     */
    public PriceInfo getSvipPriceTextInfo(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441836171081256L);
            if (result.isSupported) {
                return (PriceInfo) result.result;
            }
        }
        return svipPriceTextInfo;
    }
}
