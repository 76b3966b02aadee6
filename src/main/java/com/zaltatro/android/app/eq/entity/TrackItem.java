/*
 * Drives one audio stream index through either a positional AR effect or a plain left/right volume
 * balance, and pushes that stream's volume. Callers first hand over speaker objects with
 * setSpeakers. Then apply or applyThird enables AR, which registers those speakers and stores the
 * ids the manager returns; setSpeakerPosition and setSpeakerCommand refuse to send locations until
 * those ids exist. The dual-track path instead turns the first speaker's x/y into channel volumes.
 * Most methods first offer their arguments to SwordProxy, and when SwordSwitches.switches3 is set
 * and the proxy reports isSupported, its result replaces the method's own body.
 */
package com.zaltatro.android.app.eq.entity;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.thirdplayer.KGThirdPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;

public class TrackItem {
    public final int streamIndex;
    public String name;
    public int order;

    /**
     * Stored volume; setVolume only changes this field, and the value reaches the player on the
     * next enableVolume or enableVolumeThird.
     */
    private int volume;
    /**
     * Speaker distance from setSpeakers, passed as the last argument to configureEffect or
     * setEffectParams when AR is enabled.
     */
    private int distance;
    /**
     * Null until setSpeakers runs. The caller's array reference is kept as is, so
     * setSpeakerPosition changes speaker objects that the caller, and any other track given the
     * same array, also holds.
     */
    private ViperAREffect.SpeakerObject[] speakers;
    /**
     * Ids returned by getEffectData after the speakers are registered. Entry i pairs with
     * speakers[i] and becomes the location id in setSpeakerPosition and setSpeakerCommand; null
     * until AR is enabled.
     */
    private int[] speakerIds;

    public TrackItem(int streamIndex, int volume) {
        this.streamIndex = streamIndex;
        this.volume = volume;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "TrackItem: streamIndex=" + streamIndex + ", volume=" + volume);
        }
    }

    /**
     * Turns the effect flag on, then reads the current params to collect band ids and sends them
     * back. Next it configures the effect at the origin with the stored distance, serializes the
     * speakers and keeps the returned ids. It returns before touching the manager when no speakers
     * are set.
     */
    private void enableAr(KGPlayerManager kgPlayerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgPlayerManager, this, 237898238998045L).isSupported) {
            return;
        }
        if (speakers == null || speakers.length == 0) {
            return;
        }

        kgPlayerManager.setEffectFlag(getStreamIndex(), true);
        List<ViperAREffect.SpeakElement> speakElementList = ViperAREffect.bytesToSpeakElementList(
                kgPlayerManager.getEffectParamsByType(getStreamIndex()));
        // Band ids are gathered in list order from the parsed params; an empty list skips
        // setEffectBands, but configuration still continues.
        if (speakers != null && !speakElementList.isEmpty()) {
            int[] bandIds = new int[speakElementList.size()];
            for (int i = 0; i < speakElementList.size(); i++) {
                bandIds[i] = speakElementList.get(i).id;
            }
            kgPlayerManager.setEffectBands(getStreamIndex(), bandIds);
        }

        kgPlayerManager.configureEffect(getStreamIndex(), 0f, 0f, 0f, distance);

        byte[] rawData = ViperAREffect.speakerObjectsSerialize(speakers);
        speakerIds = kgPlayerManager.getEffectData(getStreamIndex(), rawData);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "enableAR: streamIndex=" + streamIndex + ", name=" + name + ", speaker location=" + "[" + speakers[0].x + ", " + speakers[0].y + ", " + speakers[0].z + "], "
                    + ", speakerIdsLength=" + (speakerIds != null ? speakerIds.length : 0));
        }
    }

    /**
     * Same sequence as enableAr, using the third-player manager's setEffectMode, getEffectRawData,
     * setEffectData and setEffectParams in the matching steps.
     */
    private void enableArThird(KGThirdPlayerManager kgPlayerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgPlayerManager, this, 237902533965342L).isSupported) {
            return;
        }
        if (speakers == null || speakers.length == 0) {
            return;
        }

        kgPlayerManager.setEffectMode(getStreamIndex(), true);
        List<ViperAREffect.SpeakElement> speakElementList = ViperAREffect.bytesToSpeakElementList(
                kgPlayerManager.getEffectRawData(getStreamIndex()));
        if (speakers != null && !speakElementList.isEmpty()) {
            int[] bandIds = new int[speakElementList.size()];
            for (int i = 0; i < speakElementList.size(); i++) {
                bandIds[i] = speakElementList.get(i).id;
            }
            kgPlayerManager.setEffectData(getStreamIndex(), bandIds);
        }

        kgPlayerManager.setEffectParams(getStreamIndex(), 0f, 0f, 0f, distance);

        byte[] rawData = ViperAREffect.speakerObjectsSerialize(speakers);
        speakerIds = kgPlayerManager.getEffectData(getStreamIndex(), rawData);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "enableAR2: streamIndex=" + streamIndex + ", name=" + name + ", speaker location=" + "[" + speakers[0].x + ", " + speakers[0].y + ", " + speakers[0].z + "], "
                    + ", speakerIdsLength=" + (speakerIds != null ? speakerIds.length : 0));
        }
    }

    // Maps a 2D position to left/right channel volumes.
    private double[] computeVolumeBalance(float x, float y) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(x, y, this, 237928303769628L);
            if (result.isSupported) {
                return (double[]) result.result;
            }
        }
        double volumeL, volumeR;
        // Angle is measured from the positive x axis; only its sine and cosine feed the off-centre
        // branch.
        double Angle = Math.atan2(y, x);
        // On the vertical axis both channels get the same value, falling linearly with |y|/9: y=0
        // gives 134.4 and y=9 gives 14.4. Nothing clamps the result, so |y| above 10.08 yields a
        // negative volume.
        if (x == 0) {
            volumeL = (1.12 - Math.sqrt(Math.pow(y, 2)) / 9) * 120;
            volumeR = volumeL;
        } else {
            // This local distance, scaled by 1/9, shadows the distance field.
            double distance = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) / 9;
            //鼠标和中点夹角余弦
            double cosA = Math.abs(Math.cos(Math.PI - Angle));
            //鼠标和中点夹角正弦
            double sin = Math.abs(Math.sin(Angle));
            //鼠标和中点夹角余弦;
            double cosS = Math.cos(Angle);
            // The side x points to gets the larger formula. For x=9, y=0: distance is 1, sin is 0
            // and cosS is 1, so left is 0.12*70=8.4 and right is 0.3*92+11=38.6. For x=-9, cosA
            // mirrors this, giving left 38.6 and right 8.4.
            if (x < 0) {
                volumeR = (1.12 - distance) * 70 + sin * 13;
                volumeL = (1.3 - distance) * 92 + cosA * 11;
            } else {
                volumeL = (1.12 - distance) * 70 + sin * 13;
                volumeR = (1.3 - distance) * 92 + cosS * 11;
            }
        }

        return new double[]{volumeL, volumeR};
    }

    /**
     * Primary takes precedence and enables AR. Otherwise the secondary mode sets a stereo balance
     * from the first speaker's x/y, or from (0,0) when no speakers are set, which gives both
     * channels 134. With neither flag set, nothing is sent.
     */
    public void apply(KGPlayerManager kgPlayerManager, boolean isPrimary, boolean isSecondary) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(kgPlayerManager, isPrimary, isSecondary, this, 237889649063451L).isSupported) {
            return;
        }
        if (isPrimary) {
            enableAr(kgPlayerManager);
        } else if (isSecondary) {
            float[] pos = getPosition();
            setDualTrackPosition(kgPlayerManager, pos[0], pos[1], 0);
        }
    }

    /**
     * Enables AR for this stream through the third-player manager.
     */
    public void applyThird(KGThirdPlayerManager kgPlayerManager, boolean isPrimary) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(kgPlayerManager, isPrimary, this, 237893944030748L).isSupported) {
            return;
        }
        enableArThird(kgPlayerManager);
    }

    /**
     * Wraps the stored volume in a one-element StreamVolume array and sends it through
     * PlaybackServiceUtil.mergeStreamVolumes; enableVolumeThird sends the same array through the
     * third-player manager instead.
     */
    public void enableVolume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237919713835034L).isSupported) {
            return;
        }
        PlayController.StreamVolume[] streamVolumes = new PlayController.StreamVolume[]{ new PlayController.StreamVolume() };
        streamVolumes[0].index = streamIndex;
        streamVolumes[0].volume = volume;
        PlaybackServiceUtil.mergeStreamVolumes(streamVolumes);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "enableVolume: streamIndex=" + streamIndex + ", volume=" + volume);
        }
    }

    public void enableVolumeThird(KGThirdPlayerManager kgPlayerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgPlayerManager, this, 237924008802331L).isSupported) {
            return;
        }
        PlayController.StreamVolume[] streamVolumes = new PlayController.StreamVolume[]{ new PlayController.StreamVolume() };
        streamVolumes[0].index = streamIndex;
        streamVolumes[0].volume = volume;
        kgPlayerManager.applyStreamVolumes(streamVolumes);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "enableVolume2: streamIndex=" + streamIndex + ", volume=" + volume);
        }
    }

    /**
     * Returns the first speaker's x and y in a new array, or (0,0) when speakers are unset or
     * empty.
     */
    public float[] getPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237885354096154L);
            if (result.isSupported) {
                return (float[]) result.result;
            }
        }
        if (speakers != null && speakers.length != 0) {
            ViperAREffect.SpeakerObject speakerObject = speakers[0];
            return new float[]{speakerObject.x, speakerObject.y};
        }
        return new float[]{0, 0};
    }

    public int getStreamIndex() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237881059128857L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return streamIndex;
    }

    /**
     * Converts (x, y) to left/right volumes with computeVolumeBalance and applies them to this
     * stream. The int casts truncate toward zero, so 38.6 becomes 38 and -105.6 becomes -105.
     */
    public void setDualTrackPosition(KGPlayerManager kgPlayerManager, float x, float y, float z) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(kgPlayerManager, x, y, z, this, 237911123900440L).isSupported) {
            return;
        }
        double[] volumes = computeVolumeBalance(x, y);

        PlayController.StreamVolumeBalance[] streamVolumeBalances = new PlayController.StreamVolumeBalance[]{ new PlayController.StreamVolumeBalance() };
        streamVolumeBalances[0].index = getStreamIndex();
        streamVolumeBalances[0].volumeLeft = (int)volumes[0];
        streamVolumeBalances[0].volumeRight = (int)volumes[1];
        PlaybackServiceUtil.applyStreamVolumeBalances(streamVolumeBalances);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "setDualTrackPosition: streamIndex= " + streamIndex + ", position=[" + x + ", " + y + "]"
                + ", volume=" + volumes[0] + ", " + volumes[1] + "]");
        }
    }

    /**
     * Sends a timed location sequence for this track's speakers. A null command is passed on as
     * null at once, before any id check. Otherwise it needs stored speakerIds and a first item
     * whose location count equals the speaker count; if not, it logs and returns without sending.
     */
    public void setSpeakerCommand(KGPlayerManager kgPlayerManager, ViperAREffect.LocationCommand command, float offset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(kgPlayerManager, command, offset, this, 237915418867737L).isSupported) {
            return;
        }
        if (command == null) {
            kgPlayerManager.applyLocationCommandAt(streamIndex, null);
            return;
        }
        if (speakerIds == null || command.items == null || command.items.length == 0 ||
                command.items[0] == null || command.items[0].locations == null ||
                command.items[0].locations.length != speakers.length) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("TrackItem", "setSpeakerCommand: wrong");
            }
            return;
        }

        // Builds a new command instead of changing the caller's, and gives each location this
        // track's speakerIds by position.
        ViperAREffect.LocationCommand locationCommand = new ViperAREffect.LocationCommand();
        locationCommand.isLoop = command.isLoop;
        locationCommand.items = new ViperAREffect.LocationCommandItem[command.items.length];

        // Rotate the command items so playback starts at the given offset
        int shift = (int) (offset * (locationCommand.items.length - 1));
        // The offset, in the range 0..1, picks the starting item: with 5 items and offset 0.5,
        // shift is 2 and items are copied in the order 2,3,4,0,1. Because shift wraps by modulo
        // after each step, only the first index depends on the offset staying within 0..1.
        for (int i = 0, dist; i < command.items.length; i++, shift++, shift %= command.items.length) {
            final ViperAREffect.LocationCommandItem src = command.items[shift], dst = (locationCommand.items[i] = new ViperAREffect.LocationCommandItem());
            dst.durationMs = src.durationMs;
            // dist is the source item's location count; location j gets speakerIds[j], so no item
            // may have more locations than there are stored ids.
            dst.locations = new ViperAREffect.SpeakerLocation[dist = src.locations.length];
            for (int j = 0; j < dist; j++) {
                dst.locations[j] = new ViperAREffect.SpeakerLocation();
                dst.locations[j].id = speakerIds[j];
                dst.locations[j].x = src.locations[j].x;
                dst.locations[j].y = src.locations[j].y;
                dst.locations[j].z = src.locations[j].z;
            }
        }
        kgPlayerManager.applyLocationCommandAt(streamIndex, locationCommand);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "setSpeakerCommand: streamIndex=" + streamIndex + ", name=" + name + ", command=["
                    + locationCommand.isLoop + ", " + locationCommand.items.length + "]");
        }
    }

    /**
     * Moves every speaker of this track to one point and sends the id/location triples through
     * setEffectData. The shared speaker objects are updated in place, so getPosition and any later
     * AR enable see the new point. It requires AR to have been enabled with the same number of
     * speakers.
     */
    public void setSpeakerPosition(KGPlayerManager kgPlayerManager, float lx, float ly, float lz) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(kgPlayerManager, lx, ly, lz, this, 237906828932639L).isSupported) {
            return;
        }
        if (speakerIds == null || speakerIds.length != speakers.length) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("TrackItem", "setSpeakerPosition: something wrong");
            }
            return;
        }
        final int length = speakers.length;

        ViperAREffect.SpeakerLocation[] speakerLocations = new ViperAREffect.SpeakerLocation[length];
        for (int i = 0; i < length; i++) {
            speakerLocations[i] = new ViperAREffect.SpeakerLocation();
            speakerLocations[i].id = speakerIds[i];

            speakers[i].x = lx;
            speakers[i].y = ly;
            speakers[i].z = lz;

            speakerLocations[i].x = lx;
            speakerLocations[i].y = ly;
            speakerLocations[i].z = lz;
        }

        byte[] rawData = ViperAREffect.speakerLocationsSerialize(speakerLocations);
        kgPlayerManager.setEffectData(getStreamIndex(), rawData);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("TrackItem", "setSpeakerPosition: streamIndex=" + streamIndex + ", name=" + name + ", speaker location=" + "["
                    + lx + ", " + ly + ", " + lz + "]");
        }
    }

    /**
     * Only stores the array and the distance; nothing reaches the player until apply or applyThird
     * enables AR.
     */
    public void setSpeakers(ViperAREffect.SpeakerObject[] speakerObjects, int speakersDistance) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(speakerObjects, speakersDistance, this, 237872469193759L).isSupported) {
            return;
        }
        this.speakers = speakerObjects;
        this.distance = speakersDistance;
    }

    /**
     * Stores the volume only, and the annotation admits any int; call enableVolume afterwards to
     * apply it.
     */
    public void setVolume(@IntRange(from = -2147483648L) int volume) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(volume, this, 237876764161560L).isSupported) {
            return;
        }
        this.volume = volume;
    }

    /**
     * Includes the current first-speaker position, so the text changes after setSpeakerPosition.
     */
    @Override
    public String toString() {
        return "TrackItem{" +
                "streamIndex=" + streamIndex +
                ", name=" + name +
                ", volume=" + volume +
                ", position=" + Arrays.toString(getPosition()) +
                '}';
    }
}
