package com.zaltatro.android.app.player.shortvideo.bravarel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The song a short-video beat ("bravarel") effect plays to: its mix id, duration, tempo, beat
 * types, the effect resource, the avatar images put into the effect and the cover. Serializable
 * as SvCommVRingToneData writes it into a parcel.
 * (The effect library's addition info getter/setter SvBravaRelPlayer also calls wait on the
 * aeeffectlib classes, which no file holds yet.)
 */
public interface ISvBravaRelEntity extends Serializable {

    /** Has what the effect needs to play. */
    boolean checkValid();

    int getType();

    long getMixId();

    long getAudioDurationMs();

    /** Beats per minute of the song; below 80 no drum points are used. */
    int getAudioBpm();

    String getBeatEffectResPath();

    List<String> getAvatarResPaths();

    List<? extends ISvBeatType> getBeatTypes();

    String getCoverImg();
}
