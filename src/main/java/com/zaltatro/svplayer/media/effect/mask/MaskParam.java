/*
 * Holds the mask effect's settings and creates the matching MaskEffect: where the blur gradient
 * starts and ends as fractions of height, and whether the blur fade runs and for how long.
 * copyValueFrom transfers these settings between instances.
 */
package com.zaltatro.svplayer.media.effect.mask;

import com.zaltatro.svplayer.media.effect.BaseEffectFilter;
import com.zaltatro.svplayer.media.effect.FilterParam;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MaskParam extends FilterParam {
    public float gradualStartRatio = 1;//开始渐变的区域占高的百分比
    public float gradualEndRatio = 1;//结束渐变的区域占高的百分比

    public boolean isGaussFadeStart = false;
    public long gaussFadeDurationTime = 1000L;
    public MaskParam() {
        // Sets the inherited mFilterType for this parameter type.
        mFilterType = 4;
    }
    public MaskParam(float gradualStart,float gradualEnd) {
        this();
        gradualStartRatio = gradualStart;
        gradualEndRatio = gradualEnd;
    }
    /**
     * Copies only the four mask fields; inherited state is left unchanged.
     */
    public void copyValueFrom(MaskParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588762707963441L).isSupported) {
            return;
        }
        gradualStartRatio = param.gradualStartRatio;
        gradualEndRatio = param.gradualEndRatio;
        isGaussFadeStart = param.isGaussFadeStart;
        gaussFadeDurationTime = param.gaussFadeDurationTime;
    }
    @Override
    public BaseEffectFilter getBaseFilter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588767002930738L);
            if (result.isSupported) {
                return (BaseEffectFilter) result.result;
            }
        }
        // Builds a new MaskEffect from the inherited mMediaEffectContext on every call.
        return new MaskEffect(mMediaEffectContext);
    }
}
