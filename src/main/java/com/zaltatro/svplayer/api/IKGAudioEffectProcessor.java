package com.zaltatro.svplayer.api;

/** An audio effect processor a player may be given (the players only keep it; no member is called in the tree). */
public interface IKGAudioEffectProcessor {
}
