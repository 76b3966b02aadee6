package com.zaltatro.welvanix.syvenor.util;

import androidx.annotation.IntDef;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Volume helpers of the edit pages. A track volume is a level 0..10 (5 = as recorded); the player
 * takes a gain.
 */
public class SyveNorUtil {

    /** Track 0 is the video's own sound, track 1 the background music. */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackIndex {
    }

    /** Level that leaves a track as recorded. */
    private static final float NORMAL_LEVEL = 5f;

    /** Player gain of a volume level: 5 gives 1.0, 0 silence, 10 double. */
    public static float convertVolume(int volume) {
        return Math.max(0, volume) / NORMAL_LEVEL;
    }

    /**
     * Player gain of a session track: its stored level, 0 while the track is switched off.
     */
    public static float getVolume(@TrackIndex int trackIndex) {
        SyveNorSessionManager manager = SyveNorSessionManager.getInstance();
        int level;
        if (trackIndex == 1) {
            level = manager.getBackgroundAudioVolumeEnable() ? manager.getBackgroundAudioVolume() : 0;
        } else {
            level = manager.getVideoVolumeEnable() ? manager.getVideoVolume() : 0;
        }
        return convertVolume(level);
    }
}
