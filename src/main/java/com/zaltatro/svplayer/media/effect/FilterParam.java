/*
 * Carries the settings a filter needs (filter type, surface width and height, and a BlendFilter
 * context) and copies them from one instance to another. As in the filters, each method defers to
 * SwordProxy when SwordSwitches.switches6 is set and the proxy reports support.
 */
package com.zaltatro.svplayer.media.effect;

import com.zaltatro.svplayer.media.effect.base.BlendFilter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FilterParam {
    /**
     * Starts at -1 and changes only through copyValueFrom; code outside this package and its
     * subclasses reads it through getFilterType.
     */
    protected int mFilterType = -1;
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    public BlendFilter mMediaEffectContext = null;

    public void copyValueFrom(FilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588973161364018L).isSupported) {
            return ;
        }
        // The copy is shallow, so afterwards both params share the same BlendFilter object. A null
        // param throws NullPointerException once the guard has passed.
        mFilterType = param.mFilterType;
        mSurfaceWidth = param.mSurfaceWidth;
        mSurfaceHeight = param.mSurfaceHeight;
        mMediaEffectContext = param.mMediaEffectContext;
    }

    public BaseEffectFilter getBaseFilter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588977456331315L);
            if (result.isSupported) {
                return (BaseEffectFilter) result.result;
            }
        }
        return null;
    }

    public int getFilterType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588968866396721L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return mFilterType;
    }
}
