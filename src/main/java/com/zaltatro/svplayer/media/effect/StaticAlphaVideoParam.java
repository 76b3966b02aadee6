/*
 * Holds the mask bitmap and the channel index read by StaticAlphaVideoFilter, sets filter type 6
 * when constructed, and builds that filter on request.
 */
package com.zaltatro.svplayer.media.effect;

import android.graphics.Bitmap;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StaticAlphaVideoParam extends FilterParam {
    public int mAlphaChannel = 0;
    public Bitmap mAlphaBitmap;
    public StaticAlphaVideoParam() {
        mFilterType = 6;
    }

    /**
     * Takes a StaticAlphaVideoParam, so it overloads rather than overrides the base copy; a null
     * param leaves both fields unchanged, and the bitmap is shared by reference.
     */
    public void copyValueFrom(StaticAlphaVideoParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588981751298612L).isSupported) {
            return;
        }
        if (param != null) {
            mAlphaBitmap = param.mAlphaBitmap;
            mAlphaChannel = param.mAlphaChannel;
        }
    }

    /**
     * Creates a new filter on every call when the proxy does not answer.
     */
    @Override
    public BaseEffectFilter getBaseFilter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588986046265909L);
            if (result.isSupported) {
                return (BaseEffectFilter) result.result;
            }
        }
        return new StaticAlphaVideoFilter();
    }
}
