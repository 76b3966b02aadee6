package com.zaltatro.svplayer.api;

import com.zaltatro.svplayer.media.effect.base.EffectFilterParam;

/**
 * The effect chain of a player (EffectFilter). Nothing in the tree calls a member through this
 * type yet; setEffectFilterParam(EffectFilterParam) joins it once the effect filters build (they
 * need GlUtils and ShaderUtils).
 */
public interface IEffectWrapper {

    /** Applies the effect parameters to the chain (ignored while the chain is not initialized). */
    void setEffectFilterParam(EffectFilterParam param);
}
