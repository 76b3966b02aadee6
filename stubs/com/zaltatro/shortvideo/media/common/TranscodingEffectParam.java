// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): the effect parameters a transcode applies, plain fields.
package com.zaltatro.shortvideo.media.common;

import com.zaltatro.shortvideo.media.effect.ae.AEParam;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.circle.CircleParam;
import com.zaltatro.shortvideo.media.effect.mediaeffect.beauty.EffectTemplateGroupParam;

public class TranscodingEffectParam {
    public AEParam aeParam;
    public CircleParam circleParam;
    public EffectTemplateGroupParam effectTemplateGroupParam;
    public NozoomWatermarkParam nozoomWatermarkParam;
}
