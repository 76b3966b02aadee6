/*
 * Mixes PCM audio from several tracks into one stream for the output that CallTrackManager holds,
 * through one shared instance. A track marked as main only stores chunks in its own circular
 * buffer. A write from any other track stages that track's chunk in input slot 0 with a rising
 * gain, and previews one other track's stored bytes into slot 1 with a falling gain. It then mixes
 * both into mMixBuffer and hands the result to CallTrackManager. Only the bytes that output
 * accepts are consumed, from the caller's buffer and from the other tracks' circular buffers. A
 * track must first be registered through onMixTrackCreate, or its writes return 0. When
 * SwordSwitches.switches5 is set and the SwordProxy call reports support, each method returns the
 * proxy's result or skips its own body.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.buffer.CircularBuffer;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleProcessor;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleUtils;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.BaseMixTransition;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.CrossFadeMixTransition;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.MixTransitionConfig;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixAudioUtils;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerLogger;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackMixController {
    /**
     * Fraction of one second of target-format audio that sizes each track's circular buffer in
     * onMixTrackCreate.
     */
    private static final float BUFFER_RATIO = 0.2f;
    /**
     * Fallback chunk size in write when the one-second size computes to zero or less.
     */
    private static final int DEFAULT_MIX_BUFFER_SIZE = 38912;
    private static final int DURATION_FADE_IN = 300;
    private static final int DURATION_FADE_OUT = 2000;
    private static final float EPSILON = 1.0E-6f;
    private static final int MAX_MIX_BUFFER_SIZE = 614400;
    /**
     * Fraction of one second of target-format audio that caps each chunk in write; if the
     * one-second size were 176400 bytes, chunks would be at most 17640 bytes.
     */
    private static final float MIX_BUFFER_RATIO = 0.1f;
    private static final String TAG = "TrackMixController";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TrackMixController sInstance;
    /**
     * Every mix, clear, release and listener call goes through this mixer, built once in the
     * constructor.
     */
    private final IAudioMixer mAudioMixer;
    /**
     * Stored by updateMixTransitionConfig and read only there, right after it is set.
     */
    private MixTransitionConfig currentMixTransitionConfig;
    /**
     * Records the last gain computed for each input slot; the mixer itself gets its gains through
     * each TrackBuffer.
     */
    private final float[] mGains;
    /**
     * One reusable direct buffer per input slot: slot 0 holds the writing track's chunk and later
     * slots hold the other tracks' previewed bytes.
     */
    private final ByteBuffer[] mInputBuffers;
    /**
     * Filled by the mixer and then drained by CallTrackManager.write, up to its remaining() bytes.
     */
    private final ByteBuffer mMixBuffer;
    /**
     * A concurrent map, so write can iterate over it while tracks are added or removed on other
     * threads.
     */
    private Map<MixAudioTrack, TrackContext> mTracks = new ConcurrentHashMap<>();
    /**
     * Fixed at 2 by the constructor, so a write mixes the writing track with at most one other
     * track.
     */
    private int mTrackCount;
    /**
     * Counts write calls so that the detailed mix log is printed only on every Nth call.
     */
    private int logCount;
    /**
     * Fade-in and fade-out settings start at these defaults until updateMixTransitionConfig
     * replaces them with values from a crossfade transition.
     */
    private int configFadeInDuration = 300;
    private int configFadeOutDuration = 2000;
    /**
     * The writing track's gain rises from this value to 1 as its written bytes reach the fade-in
     * duration.
     */
    private float mFadeInStartGain = 0.0f;
    /**
     * Other tracks' gain falls from this value as their consumed bytes advance through the
     * fade-out duration.
     */
    private float mFadeOutStartGain = 1.0f;

    /**
     * Per-track state: mBuffer holds chunks stored by the main track, mBufferRead is the byte
     * count staged for the last mix, and mWritten is the total number of bytes consumed, which
     * drives fade progress.
     */
    private static class TrackContext {
        volatile CircularBuffer mBuffer;
        volatile int mBufferRead;
        volatile int mWritten;

        private TrackContext() {
            this.mBufferRead = 0;
            this.mWritten = 0;
        }
    }

    /**
     * Every buffer is direct, in native byte order, with 614400 bytes of capacity; a chunk larger
     * than this makes put throw, and write catches that and returns 0.
     */
    private TrackMixController() {
        this.mTrackCount = 2;
        this.mMixBuffer = ByteBuffer.allocateDirect(614400);
        this.mMixBuffer.order(ByteOrder.nativeOrder());
        this.mInputBuffers = new ByteBuffer[this.mTrackCount];
        this.mGains = new float[this.mTrackCount];
        for (int i = 0; i < this.mTrackCount; i++) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(614400);
            buffer.order(ByteOrder.nativeOrder());
            this.mInputBuffers[i] = buffer;
            this.mGains[i] = 1.0f;
        }
        this.mAudioMixer = new NativeAudioMixerAdapter();
    }

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists, and the
     * second null check stops two threads from each building one.
     */
    public static TrackMixController getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyTry = SwordProxy.proxy0Arg(null, 446706664067118L);
            if (proxyTry.isSupported) {
                return (TrackMixController) proxyTry.result;
            }
        }
        if (sInstance == null) {
            synchronized (TrackMixController.class) {
                if (sInstance == null) {
                    sInstance = new TrackMixController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Converts a byte count into milliseconds using info's rate, channel and format, divides by
     * the fade duration, and clamps the result to 0..1. For example, bytes worth 150 ms against a
     * 300 ms fade give 0.5. A duration of zero with any written bytes gives infinity, which is
     * clamped to 1.
     */
    private float getProgress(int writtenBytes, int durationms, MixAudioTrack.TrackInfo info) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyTry = SwordProxy.proxy3Arg(Integer.valueOf(writtenBytes), Integer.valueOf(durationms), info, this, 446749613741096L);
            if (proxyTry.isSupported) {
                return ((Float) proxyTry.result).floatValue();
            }
        }
        double writtenDuration = 1000.0d * MixAudioUtils.calculateDurationInSeconds(writtenBytes, info.sampleRateInHz, info.channelConfig, info.audioFormat);
        float progress = (float) (writtenDuration / ((double) durationms));
        if (progress < 0.0f) {
            progress = 0.0f;
        } else if (progress > 1.0f) {
            progress = 1.0f;
        }
        DebugLog.logDebugPair(TAG, "getGainValue -> written time(ms): " + writtenDuration + " :progress:" + progress + " duration:" + durationms);
        return progress;
    }

    /**
     * Sums, over all tracks, the last staged byte count minus the total consumed bytes, and logs
     * the sum.
     */
    public void logBuffer() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 446736728838701L).isSupported) {
            long lestBufferSize = 0;
            for (TrackContext context : this.mTracks.values()) {
                if (context != null) {
                    lestBufferSize += (long) (context.mBufferRead - context.mWritten);
                }
            }
            DebugLog.logDebugPair(TAG, "=====> buffer,lest size:" + lestBufferSize);
        }
    }

    /**
     * Creates a context only for a track not yet registered, so repeated calls keep the existing
     * buffer and its data. The buffer holds 0.2 s of target-format audio, for example 35280 bytes
     * if one second is 176400. It falls back to 77824 bytes when that size computes to zero or
     * less.
     */
    public void onMixTrackCreate(MixAudioTrack track) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(track, this, 446710959034415L).isSupported) {
            DebugLog.logDebugPair(TAG, "onMixTrackCreate: " + track.getTrackSongName());
            TrackContext context = (TrackContext) this.mTracks.get(track);
            if (context == null) {
                context = new TrackContext();
                int secondRawBufferSize = (int) (((float) ResampleUtils.calculateOneSecondBufferSizes(CallTrackManager.getInstance().targetTrackInfo)) * BUFFER_RATIO);
                int CONST_BUFFER_SIZE = secondRawBufferSize <= 0 ? 77824 : secondRawBufferSize;
                context.mBuffer = new CircularBuffer(CONST_BUFFER_SIZE);
                this.mTracks.put(track, context);
            }
        }
    }

    /**
     * Only logs; it changes no state.
     */
    public void onSwitchDone() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 446715254002216L).isSupported) {
            DebugLog.logDebugPair(TAG, "onSwitchDone");
        }
    }

    /**
     * Releases the mixer itself, whereas resetState only clears it and keeps the track contexts.
     */
    public void onTargetTrackClean() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 446732433871404L).isSupported) {
            this.mAudioMixer.release();
        }
    }

    /**
     * Dropping the context also discards any bytes still held in that track's circular buffer.
     */
    public void removeTrack(MixAudioTrack track) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(track, this, 446741023805998L).isSupported) {
            DebugLog.logDebugPair(TAG, "remove track, " + track.getTrackSongName() + ", isMain: " + track.isMainTrackPlayer);
            this.mTracks.remove(track);
        }
    }

    /**
     * Rewinds every track's buffer and counters, so the fades start again from their start gains
     * on the next write.
     */
    public void resetState() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 446728138904107L).isSupported) {
            DebugLog.logDebugPair(TAG, "=====>Reset state, track size: " + this.mTracks.size());
            for (TrackContext trackContext : this.mTracks.values()) {
                if (trackContext != null) {
                    trackContext.mBuffer.clear();
                    trackContext.mBufferRead = 0;
                    trackContext.mWritten = 0;
                }
            }
            this.mMixBuffer.clear();
            for (int i = 0; i < this.mTrackCount; i++) {
                // A limit of 0 makes each input slot read as empty until write clears and refills
                // it.
                this.mInputBuffers[i].limit(0);
            }
            this.mAudioMixer.clear();
        }
    }

    public void setProcessorProgressListener(AudioMixerProgressListener listener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 446745318773295L).isSupported) {
            this.mAudioMixer.setProcessorProgressListener(listener);
        }
    }

    /**
     * Transitions from getTrackTransitions(false) set the fade-in and those from
     * getTrackTransitions(true) set the fade-out. If a list holds several crossfades, the last one
     * wins. A null config clears the stored config but keeps the previous durations and gains.
     * durationMs is truncated to int.
     */
    public void updateMixTransitionConfig(MixTransitionConfig mixTransitionConfig) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(mixTransitionConfig, this, 446719548969513L).isSupported) {
            this.currentMixTransitionConfig = mixTransitionConfig;
            if (mixTransitionConfig != null) {
                for (BaseMixTransition transition : this.currentMixTransitionConfig.getTrackTransitions(false)) {
                    if (transition instanceof CrossFadeMixTransition) {
                        CrossFadeMixTransition crossFadeMixTransition = (CrossFadeMixTransition) transition;
                        this.configFadeInDuration = (int) crossFadeMixTransition.durationMs;
                        this.mFadeInStartGain = crossFadeMixTransition.startGain;
                    }
                }
                for (BaseMixTransition transition2 : this.currentMixTransitionConfig.getTrackTransitions(true)) {
                    if (transition2 instanceof CrossFadeMixTransition) {
                        CrossFadeMixTransition crossFadeMixTransition2 = (CrossFadeMixTransition) transition2;
                        this.configFadeOutDuration = (int) crossFadeMixTransition2.durationMs;
                        this.mFadeOutStartGain = crossFadeMixTransition2.startGain;
                    }
                }
                DebugLog.logInfoWithStack(TAG, "updateMixTransitionConfig configFadeInDuration:" + this.configFadeInDuration + " configFadeOutDuration:" + this.configFadeOutDuration);
            }
        }
    }

    /**
     * Returns how many bytes of data were consumed and advances data's position by exactly that
     * amount. It returns 0 for an unregistered track, a missing target info, a full circular
     * buffer, output that accepts nothing, or any thrown error.
     */
    @RequiresApi(api = 21)
    public int write(MixAudioTrack track, @NonNull ByteBuffer data, int size, int timeoutMs, String targetContext) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyTry = SwordProxy.proxy5Arg(track, data, Integer.valueOf(size), Integer.valueOf(timeoutMs), targetContext, this, 446723843936810L);
            if (proxyTry.isSupported) {
                return ((Integer) proxyTry.result).intValue();
            }
        }
        try {
            long startWriteTime = System.currentTimeMillis();
            TrackContext trackContext = (TrackContext) this.mTracks.get(track);
            if (trackContext == null) {
                return 0;
            }
            MixAudioTrack.TrackInfo info = CallTrackManager.getInstance().targetTrackInfo;
            if (info == null) {
                DebugLog.logDebugPair(TAG, "Call target track info is null.");
                return 0;
            }
            // The chunk is the smaller of 0.1 s of target audio and what data still holds; with
            // 17640 and 4096 bytes remaining, mixOutputSize is 4096.
            int minCacheSize = (int) (((float) ResampleUtils.calculateOneSecondBufferSizes(info)) * MIX_BUFFER_RATIO);
            int minCacheSize2 = data.remaining();
            if (minCacheSize <= 0) {
                minCacheSize = DEFAULT_MIX_BUFFER_SIZE;
            }
            int mixOutputSize = Math.min(minCacheSize, minCacheSize2);
            // The main track only buffers its data; mixing happens when the other track writes.
            if (track.isMainTrackPlayer) {
                // Reads through a duplicate so that data's position moves only by the number of
                // bytes the circular buffer actually accepted, which can be fewer than the chunk
                // when the buffer is nearly full.
                byte[] buffer = new byte[mixOutputSize];
                ByteBuffer mainInputBuffer = data.duplicate();
                mainInputBuffer.get(buffer);
                int int_write = trackContext.mBuffer.write(buffer, 0, mixOutputSize);
                if (int_write == 0) {
                    return 0;
                }
                data.position(data.position() + int_write);
                return int_write;
            }
            int remaining;
            List<TrackBuffer> trackBuffers = new ArrayList<>(this.mTrackCount);
            // The temporary limit copies exactly mixOutputSize bytes into slot 0, and copying from
            // a duplicate leaves data's position untouched until the output has accepted bytes.
            ByteBuffer mainInputBuffer2 = data.duplicate();
            ByteBuffer mainBuffer = this.mInputBuffers[0];
            mainBuffer.clear();
            int originLimit = mainInputBuffer2.limit();
            mainInputBuffer2.limit(mainInputBuffer2.position() + mixOutputSize);
            mainBuffer.put(mainInputBuffer2);
            mainInputBuffer2.limit(originLimit);
            mainBuffer.flip();
            trackContext.mBufferRead = mixOutputSize;
            // Fade-in progress comes from this track's consumed bytes measured in its own format.
            // With a start gain of 0.2 and an eased value of 0.5, mainGain is 0.2 + 0.8 × 0.5 =
            // 0.6.
            float gainValue = GainInterpolator.easeInOutQuad(getProgress(trackContext.mWritten, this.configFadeInDuration, track.getTrackInfo()));
            float mainGain = this.mFadeInStartGain + ((1.0f - this.mFadeInStartGain) * gainValue);
            float clampedGain = Math.max(0.0f, mainGain);
            // At the end of the fade, the gain passed to the mixer is set to exactly 1. mGains[0]
            // keeps the clamped value computed before this override.
            if (gainValue == 1.0f) {
                mainGain = 1.0f;
            }
            this.mGains[0] = clampedGain;
            TrackBuffer mainTrackBuffer = new TrackBuffer();
            mainTrackBuffer.inputBuffer = mainBuffer;
            mainTrackBuffer.trackIdentify = track.identityHashCode;
            mainTrackBuffer.info = info;
            mainTrackBuffer.gain = mainGain;
            mainTrackBuffer.absoluteStartPosition = trackContext.mWritten;
            mainTrackBuffer.fadeInOutConfig = new FadeInOutConfig(0, this.mFadeInStartGain, 1.0f, this.configFadeInDuration);
            trackBuffers.add(mainTrackBuffer);
            // Only slots below mTrackCount are filled, so just the first other track met in the
            // map's unspecified iteration order is mixed. isComplete stays true when there is no
            // other track.
            Iterator<MixAudioTrack> iterator = this.mTracks.keySet().iterator();
            int index = 1;
            boolean isComplete = true;
            while (iterator.hasNext()) {
                MixAudioTrack secondoryTrack = iterator.next();
                if (index < this.mTrackCount && secondoryTrack != track) {
                    isComplete = secondoryTrack.isComplete();
                    TrackContext secondaryContext = (TrackContext) this.mTracks.get(secondoryTrack);
                    if (secondaryContext != null) {
                        byte[] secondaryTarget = new byte[mixOutputSize];
                        // previewRead copies up to one chunk without consuming it; the returned
                        // count may be smaller when fewer bytes are stored. The bytes are
                        // committed only after the output accepts the mix.
                        remaining = secondaryContext.mBuffer.previewRead(secondaryTarget, 0, mixOutputSize);
                        ByteBuffer secondaryBuffer = this.mInputBuffers[index];
                        secondaryBuffer.clear();
                        secondaryBuffer.put(secondaryTarget, 0, remaining);
                        secondaryBuffer.flip();
                        secondaryContext.mBufferRead = remaining;
                        // Fade-out progress is measured in the target track's format. With a start
                        // gain of 1 and an eased value of 0.3, the gain is 0.7. A completed track
                        // is muted.
                        float gain = GainInterpolator.easeOutQuad(getProgress(secondaryContext.mWritten, this.configFadeOutDuration, CallTrackManager.getInstance().targetTrackInfo));
                        float secondGain = this.mFadeOutStartGain - gain;
                        if (isComplete) {
                            secondGain = 0.0f;
                        }
                        this.mGains[index] = secondGain;
                        TrackBuffer secondaryTrackBuffer = new TrackBuffer();
                        secondaryTrackBuffer.inputBuffer = secondaryBuffer;
                        secondaryTrackBuffer.trackIdentify = secondoryTrack.identityHashCode;
                        secondaryTrackBuffer.info = info;
                        secondaryTrackBuffer.gain = secondGain;
                        secondaryTrackBuffer.absoluteStartPosition = secondaryContext.mWritten;
                        secondaryTrackBuffer.fadeInOutConfig = new FadeInOutConfig(0, this.mFadeOutStartGain, 0.0f, this.configFadeOutDuration);
                        trackBuffers.add(secondaryTrackBuffer);
                        DebugLog.logDebugPair(TAG, "secondary track gain -> " + secondoryTrack.getTrackSongName() + ", gain: " + secondGain);
                    }
                    index++;
                }
            }
            long endWriteTime = System.currentTimeMillis();
            String debugInfo = " " + CallTrackManager.getInstance().getDebugInfo();
            // The mixer writes into mMixBuffer. Its return value is kept in remaining, which the
            // log below reports.
            remaining = this.mAudioMixer.mix(trackBuffers, info, this.mMixBuffer);
            int writeSize = CallTrackManager.getInstance().write(track, this.mMixBuffer, this.mMixBuffer.remaining(), timeoutMs, targetContext, "track_mix");
            // With report logging on, the details are logged on every 3rd call; otherwise on every
            // 30th.
            int logInterval = DebugLog.getReportLogEnabled() ? 3 : 30;
            if (this.logCount++ % logInterval == 0) {
                MixLayerLogger.d(TAG, "secondary track \u6df7\u97f3\u6570\u636e\u5199\u5165\u5b57\u8282\uff1a " + writeSize + " remaining:" + remaining + " \u5199\u5165\u65f6\u957f: " + MixAudioUtils.calculateWriteTime(remaining, CallTrackManager.getInstance().targetTrackInfo) + " \u6df7\u97f3\u8017\u65f6:" + (System.currentTimeMillis() - endWriteTime) + " \u65b9\u6cd5\u8017\u65f6:" + (System.currentTimeMillis() - startWriteTime) + "-> " + track.getLogTrackInfo() + MixLayerStateManager.getInstance().queueTrackLog() + ResampleProcessor.getInstance().getDebugInfo() + " \n \u6df7\u97f3\u5199\u5165\u524d:" + debugInfo + " \n \u6df7\u97f3\u5199\u5165\u540e:" + CallTrackManager.getInstance().getDebugInfo() + " isComplete:" + isComplete);
            }
            int consumedSize = 0;
            // When the output accepted nothing, no position or counter moves, so the caller can
            // offer the same data again.
            if (writeSize > 0) {
                Iterator<MixAudioTrack> itrator = this.mTracks.keySet().iterator();
                while (itrator.hasNext()) {
                    MixAudioTrack pipelineTrack = (MixAudioTrack) itrator.next();
                    TrackContext tmp = (TrackContext) this.mTracks.get(pipelineTrack);
                    if (tmp != null) {
                        // The writing track consumes from data, while every other track with a
                        // positive staged count commits the same number of bytes from its circular
                        // buffer, which keeps the tracks aligned.
                        if (tmp == trackContext) {
                            data.position(data.position() + writeSize);
                            trackContext.mWritten += writeSize;
                            consumedSize = writeSize;
                        } else if (tmp.mBufferRead > 0) {
                            tmp.mBuffer.commitRead(writeSize);
                            tmp.mWritten += writeSize;
                        }
                    }
                }
            }
            return consumedSize;
        } catch (Throwable e) {
            DebugLog.logErrorPair(TAG, Log.getStackTraceString(e));
            return 0;
        }
    }
}
