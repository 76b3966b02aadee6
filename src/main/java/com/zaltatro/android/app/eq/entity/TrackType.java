/*
 * Groups the tracks of one kind so that speaker setup, positions, commands and volumes reach all
 * of them together. Two flags pick the rendering. primaryEnabled, on by default, drives the AR
 * path and takes precedence. secondaryEnabled, off by default, falls back to stereo balance, and
 * with both off only volumes are pushed. The flags are read at each call, so set them before
 * applyTracks or setSpeakerPosition. As in TrackItem, most methods yield to SwordProxy when it
 * reports isSupported.
 */
package com.zaltatro.android.app.eq.entity;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.thirdplayer.KGThirdPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class TrackType {
    public String typeName;
    public int location;
    /**
     * Tracks in insertion order; addTrack adds without checking, so a track added twice is applied
     * twice.
     */
    public List<TrackItem> tracks;

    private boolean primaryEnabled = true;

    private boolean secondaryEnabled = false;

    public TrackType(String typeName, int location) {
        this.typeName = typeName;
        this.location = location;
        this.tracks = new ArrayList<>();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackType", "TrackType: typeName=" + typeName + ", location=" + location);
        }
    }

    public void addTrack(TrackItem trackItem) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(trackItem, this, 238740052600857L).isSupported) {
            return;
        }
        tracks.add(trackItem);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackType", "addTrack: trackItem=" + trackItem);
        }
    }

    /**
     * For each track, sends the position first and then the volume. The volume is pushed even when
     * both flags are off, and TrackItem.apply gives primary precedence when both are on.
     */
    public void applyTracks(KGPlayerManager kgPlayerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgPlayerManager, this, 238770117372440L).isSupported) {
            return;
        }
        for (TrackItem trackItem : tracks) {
            if (primaryEnabled || secondaryEnabled) {
                trackItem.apply(kgPlayerManager, primaryEnabled, secondaryEnabled);
            }
            trackItem.enableVolume();
        }
    }

    /**
     * Third-player path: enables AR and pushes the volume for every track, whatever the flags are.
     */
    public void applyThirdTracks(KGThirdPlayerManager kgPlayerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgPlayerManager, this, 238774412339737L).isSupported) {
            return;
        }
        for (TrackItem trackItem : tracks) {
            trackItem.applyThird(kgPlayerManager, primaryEnabled);
            trackItem.enableVolumeThird(kgPlayerManager);
        }
    }

    /**
     * Re-sends each track's stored volume, for example after setVolume, without touching
     * positions.
     */
    public void refreshVolumes() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 238778707307034L).isSupported) {
            return;
        }
        for (TrackItem trackItem : tracks) {
            trackItem.enableVolume();
        }
    }

    public boolean getPrimaryEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238752937502748L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return primaryEnabled;
    }

    public void setPrimaryEnabled(boolean primaryEnabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(primaryEnabled, this, 238744347568154L).isSupported) {
            return;
        }
        this.primaryEnabled = primaryEnabled;
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(secondaryEnabled, this, 238748642535451L).isSupported) {
            return;
        }
        this.secondaryEnabled = secondaryEnabled;
    }

    /**
     * Skipped entirely unless primary is on, because the secondary mode has no command path. A
     * null command is forwarded to every track.
     */
    public void setSpeakerCommand(KGPlayerManager kgPlayerManager, ViperAREffect.LocationCommand command, float offset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(kgPlayerManager, command, offset, this, 238783002274331L).isSupported) {
            return;
        }
        if (!primaryEnabled) {
            return;
        }
        for (TrackItem trackItem : tracks) {
            trackItem.setSpeakerCommand(kgPlayerManager, command, offset);
        }
    }

    /**
     * With primary on, this moves the AR speakers. Otherwise the secondary mode sets a stereo
     * balance from (lx, ly), and with both off the loop sends nothing.
     */
    public void setSpeakerPosition(KGPlayerManager kgPlayerManager, float lx, float ly, float lz) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(kgPlayerManager, lx, ly, lz, this, 238765822404639L).isSupported) {
            return;
        }
        for (TrackItem trackItem : tracks) {
            if (primaryEnabled) {
                trackItem.setSpeakerPosition(kgPlayerManager, lx, ly, lz);
            } else if (secondaryEnabled) {
                trackItem.setDualTrackPosition(kgPlayerManager, lx, ly, lz);
            }
        }
    }

    /**
     * Every track receives the same array reference, so setSpeakerPosition on any one track moves
     * the speaker objects of all of them.
     */
    public void setSpeakers(ViperAREffect.SpeakerObject[] speakerObjects, int speakersDistance) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(speakerObjects, speakersDistance, this, 238761527437342L).isSupported) {
            return;
        }
        if (tracks.isEmpty()) {
            return;
        }
        for (TrackItem trackItem : tracks) {
            trackItem.setSpeakers(speakerObjects, speakersDistance);
        }
    }

    /**
     * Gives every track the same stored volume without sending it; refreshVolumes or applyTracks
     * does the sending. An empty list returns before logging.
     */
    public void setVolume(@IntRange(from = -2147483648L) int volume) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(volume, this, 238757232470045L).isSupported) {
            return;
        }
        if (tracks.isEmpty()) {
            return;
        }
        for (TrackItem trackItem : tracks) {
            trackItem.setVolume(volume);
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackType", "setVolume: volume=" + volume);
        }
    }
}
