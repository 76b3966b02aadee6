/*
 * Carries a surface size, a fit mode and two scale factors for a filter. copyFrom copies all five
 * fields and ignores null, and toString prints the size and fit mode but not the scales.
 */
package com.zaltatro.svplayer.media.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OESFilterParam extends FilterParam {
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Default fit mode for params that never set it, such as the size-only one EffectFilter sends
     * to slot 2.
     */
    public int fitMode = 3;
    public float scaleX = 0;
    public float scaleY = 0;

    {
        surfaceWidth = 0;
        surfaceHeight = 0;
    }

    public void copyFrom(OESFilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588586614301744L).isSupported) {
            return;
        }
        // A null source leaves every field unchanged.
        if (null != param) {
            this.surfaceWidth = param.surfaceWidth;
            this.surfaceHeight = param.surfaceHeight;
            this.fitMode = param.fitMode;
            this.scaleX = param.scaleX;
            this.scaleY = param.scaleY;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" mSurfaceWidth=").append(surfaceWidth);
        sb.append(" mSurfaceHeight=").append(surfaceHeight);
        sb.append(" mFitMode=").append(fitMode);
        return sb.toString();
    }
}
