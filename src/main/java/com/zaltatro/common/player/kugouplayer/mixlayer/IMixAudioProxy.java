/*
 * Defines the operations a mix proxy must provide so that MixAudioTrack can forward its
 * AudioTrack-style calls to it. Each method receives the calling track as its first argument, so
 * an implementation can tell which track a call concerns. Only getAudioFormat and getSampleRate
 * have a body. Each of those first lets SwordProxy answer when SwordSwitches.switches5 is non-null
 * and the proxied result is supported. Otherwise it returns the value that MixAudioTrack recorded
 * in its TrackInfo at construction, without querying any device track.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer;

import androidx.annotation.NonNull;

import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportAudioTrack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;

public abstract class IMixAudioProxy {

    public abstract void flush(MixAudioTrack mixAudioTrack);

    /**
     * Returns the format the track was constructed with; the cast unboxes the proxied result, so a
     * non-Integer result throws ClassCastException.
     */
    public int getAudioFormat(MixAudioTrack mixAudioTrack) {
        // Sword 代理启用时可接管此调用
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixAudioTrack, this, 446758203675690L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mixAudioTrack.getTrackInfo().audioFormat;
    }

    public abstract int getAudioSessionId(MixAudioTrack mixAudioTrack);

    public abstract int getChannelCount(MixAudioTrack mixAudioTrack);

    public abstract ReportAudioTrack getOriginAudioTrack(MixAudioTrack mixAudioTrack);

    public abstract int getPlayState(MixAudioTrack mixAudioTrack);

    public abstract int getPlaybackHeadPosition(MixAudioTrack mixAudioTrack);

    /**
     * Same pattern as getAudioFormat, reading sampleRateInHz from the track's TrackInfo.
     */
    public int getSampleRate(MixAudioTrack mixAudioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixAudioTrack, this, 446753908708393L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mixAudioTrack.getTrackInfo().sampleRateInHz;
    }


    public abstract int getState(MixAudioTrack mixAudioTrack);


    public abstract int getUnderrunCount(MixAudioTrack mixAudioTrack);


    public abstract void pause(MixAudioTrack mixAudioTrack);


    public abstract void play(MixAudioTrack mixAudioTrack);

    public abstract void release(MixAudioTrack mixAudioTrack);


    public abstract int setBufferSizeInFrames(MixAudioTrack mixAudioTrack, int bufferSizeInFrames);


    public abstract int setStereoVolume(MixAudioTrack mixAudioTrack, float leftGain, float rightGain);

    public abstract void stop(MixAudioTrack mixAudioTrack);

    /**
     * Reached from MixAudioTrack.write(ByteBuffer, ...) when a proxy is set; callInfo travels only
     * along this path.
     */
    public abstract int write(MixAudioTrack mixAudioTrack, @NonNull ByteBuffer audioData, int sizeInBytes, int writeMode, String callInfo);

    /**
     * Reached from MixAudioTrack.write(byte[], ...) when a proxy is set; the return value is
     * passed straight back to that caller.
     */
    public abstract int write(MixAudioTrack mixAudioTrack, byte[] audioData, int offsetInBytes, int sizeInBytes);

}
