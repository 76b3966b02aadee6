/*
 * Base for the mix-layer playback states. Each method first offers its call to SwordProxy, and
 * when SwordSwitches.switches5 is set and the proxy reports isSupported, the proxy's result is
 * returned instead of running the body. Otherwise the read-only queries (underrun count, channel
 * count, state, session id, origin track) are answered by the CallTrackManager singleton for the
 * given track. The state-change, pick and release hooks do nothing here, and head position has no
 * default, so each concrete state must supply it.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.state;

import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.IMixAudioProxy;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportAudioTrack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Subclasses inherit these defaults and override what they need; MainStatePlayback, for example,
 * replaces onPick and onPlayBackStateChange.
 */
public abstract class BaseStatePlayBack extends IMixAudioProxy {
    /**
     * No-op by default, so newState and from have no effect unless the proxy handles the call or a
     * subclass overrides it.
     */
    public void onPlayBackStateChange(int newState, int from) {
        if (SwordSwitches.switches5 != null) {
            // The same switch-then-proxy check opens every method in these classes; the result's
            // isSupported flag decides whether the rest of the body runs.
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(newState, from, this, 446049534061101L);
            if (swordResult.isSupported) {
                return;
            }
        }
        return;
    }

    public void onPick(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446079598832684L);
            if (swordResult.isSupported) {
                return;
            }
        }
        return;
    }

    @Override
    public int getUnderrunCount(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446071008898090L);
            if (swordResult.isSupported) {
                // The proxy result is boxed and is cast to Integer here, so a result of any other
                // type would throw ClassCastException.
                return ((Integer) swordResult.result).intValue();
            }
        }
        // Without a proxy result the count comes straight from CallTrackManager, so every state
        // that keeps this default reports the same value for a track.
        return CallTrackManager.getInstance().getUnderrunCount(track);
    }

    @Override
    public int getChannelCount(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446075303865387L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        return CallTrackManager.getInstance().getChannelCount(track);
    }

    @Override
    public abstract int getPlaybackHeadPosition(MixAudioTrack mixAudioTrack);

    @Override
    public int getState(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446062418963496L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        return CallTrackManager.getInstance().getState(track);
    }

    @Override
    public int getAudioSessionId(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446058123995695L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        return CallTrackManager.getInstance().getAudioSessionId(track);
    }

    @Override
    public void release(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(audioTrack, this, 446066713930793L);
            if (swordResult.isSupported) {
                return;
            }
        }
        return;
    }

    @Override
    public ReportAudioTrack getOriginAudioTrack(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446053829028398L);
            if (swordResult.isSupported) {
                return (ReportAudioTrack) swordResult.result;
            }
        }
        return CallTrackManager.getInstance().getOriginAudioTrack(track);
    }
}
