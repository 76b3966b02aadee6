package com.zaltatro.svplayer.api;

/**
 * The effect chain of a player (EffectFilter). Nothing in the tree calls a member through this
 * type yet; setEffectFilterParam(EffectFilterParam) joins it once the effect filters build (they
 * need GlUtils and ShaderUtils).
 */
public interface IEffectWrapper {
}
