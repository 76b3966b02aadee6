/*
 * Playback state that passes play on to the shared CallTrackManager for any track, but lets only
 * the main track stop, pause, set stereo volume or set buffer size. Calls from other tracks are
 * logged with the song name and dropped, and 0 is returned where an int is expected. When a state
 * change arrives with from equal to 0, it asks CallTrackManager to make sure the track is playing.
 * Like the base class, each method first defers to SwordProxy when switches5 is set and the proxy
 * reports support.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.state;

import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CrossPauseStatePlayback extends MixStatePlayback {
    /**
     * Public and non-final, so it can be reassigned. getTAG and every log call here read this
     * field, so a new value renames all of this state's log lines.
     */
    public String TAG = "CrossPauseStatePlayback";
    /**
     * Counts logCheckCount calls so that only one call in ten is logged.
     */
    private int logCount;

    @Override
    public void play(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(audioTrack, this, 446092483734575L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // No main-track check here: any track, main or not, can start playback through this state.
        CallTrackManager.getInstance().play(audioTrack);
    }

    @Override
    public void stop(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446101073669673L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Only the main track may stop the shared output. Any other track gets an error log and
        // the call goes no further.
        if (!track.isMainTrackPlayer) {
            DebugLog.logErrorPair(this.TAG, " notMainTrack can not call stop -> " + track.getTrackSongName());
        } else {
            CallTrackManager.getInstance().stop(track);
        }
    }

    @Override
    public void pause(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446113958571564L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Same main-track rule as stop. A non-main track's pause is logged and ignored.
        if (!track.isMainTrackPlayer) {
            DebugLog.logErrorPair(this.TAG, " notMainTrack can not call pause() -> " + track.getTrackSongName());
        } else {
            CallTrackManager.getInstance().pause(track);
        }
    }

    @Override
    public int setStereoVolume(MixAudioTrack audioTrack, float leftGain, float rightGain) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy3Arg(audioTrack, leftGain, rightGain, this,
                    446105368636970L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        if (!audioTrack.isMainTrackPlayer) {
            DebugLog.logErrorPair(this.TAG, " notMainTrack can not call setStereoVolume -> " + audioTrack.getTrackSongName() + " leftGain:" + leftGain + " rightGain:" + rightGain);
            // A rejected call returns 0 without reaching CallTrackManager.
            return 0;
        }
        return CallTrackManager.getInstance().setStereoVolume(audioTrack, leftGain, rightGain);
    }

    @Override
    public int setBufferSizeInFrames(MixAudioTrack track, int bufferSizeInFrames) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy2Arg(track, bufferSizeInFrames, this, 446109663604267L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        // The buffer size of a non-main track is never applied. The call is logged, and 0 is
        // returned as for setStereoVolume.
        if (!track.isMainTrackPlayer) {
            DebugLog.logErrorPair(this.TAG, " notMainTrack can not call setBufferSizeInFrames -> " + track.getTrackSongName());
            return 0;
        }
        return CallTrackManager.getInstance().setBufferSizeInFrames(track, bufferSizeInFrames);
    }

    @Override
    public void onPlayBackStateChange(int newState, int from) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(newState, from, this, 446088188767278L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Only from == 0 is acted on; any other previous state leaves playback as it is.
        // ensureTrackPlay takes no track, so it acts on the manager as a whole.
        if (from == 0) {
            CallTrackManager.getInstance().ensureTrackPlay();
        }
    }

    @Override
    public String getTAG() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 446083893799981L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        return this.TAG;
    }

    private void logCheckCount(String log) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(log, this, 446096778702376L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // The counter is read before it is incremented, so with logCount starting at 0 the 1st,
        // 11th and 21st calls (i = 0, 10, 20) are logged with a stack trace.
        int i = this.logCount;
        this.logCount = i + 1;
        if (i % 10 == 0) {
            DebugLog.logInfoWithStack(this.TAG, log);
        }
    }
}
