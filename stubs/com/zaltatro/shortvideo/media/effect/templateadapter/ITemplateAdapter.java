// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): the renderer's template control (AE, circle and effect templates), as the record/cover code drives it.
package com.zaltatro.shortvideo.media.effect.templateadapter;

import com.zaltatro.shortvideo.media.effect.ae.AEParam;
import com.zaltatro.shortvideo.media.effect.circle.CircleParam;
import com.zaltatro.shortvideo.media.effect.mediaeffect.beauty.EffectTemplateGroupParam;

public interface ITemplateAdapter {
    void SetAeTemplateInitParam(AEParam param);

    void SetCircleTemplateInitParam(CircleParam param);

    void SetEffectTemplateInitParam(EffectTemplateGroupParam param);

    void SetEffectTemplateTimeRange(long start, long duration);

    void SetAudioTimestamp(int timestampMs);

    void DisableAllTemplate();

    void EnableTemplate(int type, boolean enable);

    void Play();

    void Pause();
}
