// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): the sticker-effect template of an effect template group, plain fields.
package com.zaltatro.shortvideo.media.effect.mediaeffect.beauty;

public class EffectTemplateParams {
    public String mTemplatePath;
}
