package com.zaltatro.android.app.player.shortvideo.bravarel.entity;

import aeeffectlib.State.SVAEAdditionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The song a short-video beat ("bravarel") effect plays to: its mix id, duration, tempo, beat
 * types, the effect resource, the avatar images put into the effect and the cover. Serializable
 * as SvCommVRingToneData writes it into a parcel.
 * It also caches the effect library's addition info (the user-defined layer sequence) the player
 * built for it.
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

    /** The layer sequence the player built for this song, or null before the first build. */
    SVAEAdditionInfo getSVAEAdditionInfo();

    void setSVAEAdditionInfo(SVAEAdditionInfo additionInfo);
}
