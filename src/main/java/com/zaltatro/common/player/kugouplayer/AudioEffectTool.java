/*
 * Wraps a native audio engine that applies effects to PCM buffers while converting between a
 * source and a target sample rate, channel count and sample format. The constructor loads the
 * library, registers a weak reference to this object with native code and sets 44100/2/1 on both
 * sides; if loading fails, mLibraryLoadSuccess stays false and the guarded native calls are
 * skipped. addEffect sets mAddEffect, and process needs that flag before it routes data through
 * native_process instead of returning the input unchanged; release clears it. setAudioParams
 * caches the six parameters and forwards only changes, and public methods first offer their call
 * to SwordProxy when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.player.kugouplayer;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.player.kgplayer.IKGPlayerEffect;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioEffectTool implements IKGPlayerEffect, INoProguard {
    private static final String TAG = "AudioEffectTool";
    /**
     * Set by any addEffect call once the library is loaded and cleared by release; process only
     * takes the native path while this is true.
     */
    private boolean mAddEffect;
    /**
     * Direct native-order buffer reused across process calls; the ByteBuffer that process returns
     * on success is this same object, so its contents are overwritten by the next call.
     */
    private ByteBuffer mBuffer;
    private long mNativeContext;
    private boolean mLibraryLoadSuccess;
    /**
     * The cached parameters start at 0, so the first valid setAudioParams call can never match
     * them as a repeat.
     */
    private int mSourceSampleRate;
    private int mSourceChannel;
    private int mSourceSampleFmt;
    private int mTagetSampleRate;
    private int mTagetChannel;
    private int mTagetSampleFmt;

    @Override
    public boolean addEffect(@IntRange(from = 0L) int playerIndex, AudioEffect effect) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(playerIndex, effect, this, 442300027555884L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The given playerIndex is ignored; the effect goes to getActivePlayerIndex(), which is 0
        // unless the proxy answers, on track 0.
        return addEffect(getActivePlayerIndex(), effect, 0);
    }

    public void setVolume(@FloatRange(from = -3.4028234663852886E38d) float volume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(volume, this, 442308617490478L);
        }
    }

    @Override
    public boolean addEffect(@IntRange(from = 0L) int playerIndex, AudioEffect effect, int trackIndex) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(playerIndex, effect, trackIndex, this, 442304322523181L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (effect != null && DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "AudioEffectTool addEffect type:" + effect.getEffectType() + " trackindex:" + trackIndex);
        }
        // playerIndex never reaches native code; only the effect and trackIndex are forwarded.
        if (this.mLibraryLoadSuccess) {
            // The flag is set before the native call and whatever it returns, so process switches
            // to the native path even when native_addEffect reports false.
            this.mAddEffect = true;
            return native_addEffect(effect, trackIndex);
        }
        return false;
    }

    public void setVolume(int volume, int maxVolume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(volume, maxVolume, this, 442312912457775L);
        }
    }

    private native boolean native_addEffect(AudioEffect effect, int trackIndex);

    private native void native_flush();

    private native int[] native_getPlaySpeed();

    private native int native_process(Object buffer, int length);

    private native void native_release();

    private native void native_setAudioParams(Object sourceParams, Object targetParams);

    private native void native_setPlaySpeed(int num, int den);

    private native void native_setVolume(float volume);

    private native void native_setVolume(int volume, int maxVolume);

    private native void native_setVolumeBalance(float leftVolume, float rightVolume);

    private native void native_setVolumeRate(float leftVolume, float rightVolume);

    private native void native_setVolumeRatio(double ratio);

    private native void native_setup(Object weakThis);

    public AudioEffectTool() {
        this.mNativeContext = 0L;
        this.mBuffer = null;
        this.mLibraryLoadSuccess = false;
        this.mSourceSampleRate = 0;
        this.mSourceChannel = 0;
        this.mSourceSampleFmt = 0;
        this.mTagetSampleRate = 0;
        this.mTagetChannel = 0;
        this.mTagetSampleFmt = 0;
        // mLibraryLoadSuccess is set before the next two calls because both setAudioParams and the
        // other guarded methods check it before calling native code.
        if (LibraryManager.loadLibrary()) {
            this.mLibraryLoadSuccess = true;
            native_setup(new WeakReference<>(this));
            // Because the cached fields were just zeroed, this call passes the repeat check and
            // reaches native_setAudioParams.
            setAudioParams(44100, 2, 1, 44100, 2, 1);
        }
    }

    @Override // com.zaltatro.common.player.kgplayer.IKGPlayerEffect
    public void setVolumeBalance(@FloatRange(from = -3.4028234663852886E38d) float leftVolume, @FloatRange(from = -3.4028234663852886E38d) float rightVolume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(leftVolume, rightVolume, this, 442317207425576L);
        }
    }

    public void setVolumeRate(@FloatRange(from = -3.4028234663852886E38d) float leftVolume, @FloatRange(from = -3.4028234663852886E38d) float rightVolume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(leftVolume, rightVolume, this, 442321502392873L);
        }
    }

    @Override // com.zaltatro.common.player.kgplayer.IKGPlayerEffect
    public int getActivePlayerIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442325797360170L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A fixed index 0 and, below, a count of 1 describe a single player unless the proxy
        // supplies other values.
        return 0;
    }

    @Override // com.zaltatro.common.player.kgplayer.IKGPlayerEffect
    public int getPlayerCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442330092327467L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return 1;
    }

    public void flush() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442347272196655L).isSupported) {
            return;
        }
        if (this.mLibraryLoadSuccess) {
            native_flush();
        }
    }

    public void setAudioParams(@IntRange(from = 0) int source_sample_rate, @IntRange(from = 0) int source_channels, @IntRange(from = 0) int source_sample_fmt, @IntRange(from = 0) int target_sample_rate, @IntRange(from = 0) int target_channels, @IntRange(from = 0) int target_sample_fmt) {
        // Any non-positive rate or channel count, or a negative format, is ignored silently and
        // leaves the cached values and native state as they were.
        if ((SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(source_sample_rate, source_channels, source_sample_fmt, target_sample_rate, target_channels, target_sample_fmt, this, 442334387294764L).isSupported) || source_sample_rate <= 0 || source_channels <= 0 || source_sample_fmt < 0 || target_sample_rate <= 0 || target_channels <= 0 || target_sample_fmt < 0) {
            return;
        }
        // Identical parameters return early, so repeated calls cost no native work or log line.
        if (this.mSourceSampleRate == source_sample_rate && this.mSourceChannel == source_channels && this.mSourceSampleFmt == source_sample_fmt && this.mTagetSampleRate == target_sample_rate && this.mTagetChannel == target_channels && this.mTagetSampleFmt == target_sample_fmt) {
            return;
        }
        // The cache is updated even when the library is not loaded, and an identical later call
        // will then be skipped.
        this.mSourceSampleRate = source_sample_rate;
        this.mSourceChannel = source_channels;
        this.mSourceSampleFmt = source_sample_fmt;
        this.mTagetSampleRate = target_sample_rate;
        this.mTagetChannel = target_channels;
        this.mTagetSampleFmt = target_sample_fmt;
        AudioParams source_params = new AudioParams();
        AudioParams traget_params = new AudioParams();
        source_params.channels = source_channels;
        source_params.sample_rate = source_sample_rate;
        source_params.sample_fmt = source_sample_fmt;
        traget_params.channels = target_channels;
        traget_params.sample_rate = target_sample_rate;
        traget_params.sample_fmt = target_sample_fmt;
        PlayerLogger.logSimple(TAG, "setAudioParams source_sample_rate: " + source_sample_rate + ", source_channels: " + source_channels + ", source_sample_fmt: " + source_sample_fmt + "target_sample_rate: " + target_sample_rate + ", target_hannels: " + target_channels + ", target_sample_fmt: " + target_sample_fmt);
        if (this.mLibraryLoadSuccess) {
            native_setAudioParams(source_params, traget_params);
        }
    }

    public void setPlaySpeed(@IntRange(from = 0) int num, @IntRange(from = 0) int den) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(num, den, this, 442342977229358L).isSupported) {
            return;
        }
        // Only the exact pair 10/10 goes unlogged; den is not checked for zero before being passed
        // to native code.
        if (num != 10 || den != 10) {
            PlayerLogger.logSimple(TAG, "setPlaySpeed num: " + num + ", den: " + den);
        }
        if (this.mLibraryLoadSuccess) {
            native_setPlaySpeed(num, den);
        }
    }

    public int[] getPlaySpeed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442355862131753L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        if (this.mLibraryLoadSuccess) {
            return native_getPlaySpeed();
        }
        // Without the library the speed is reported as the ratio 1/1.
        return new int[]{1, 1};
    }

    public ByteBuffer process(ByteBuffer inbuffer, @IntRange(from = 0) int offset, @IntRange(from = 0) int inbufferlen) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inbuffer, offset, inbufferlen, this, 442338682262061L);
            if (proxyResult.isSupported) {
                return (ByteBuffer) proxyResult.result;
            }
        }
        // A null input yields null, while every pass-through case below returns the caller's own
        // buffer.
        if (inbuffer == null) {
            return null;
        }
        if (this.mLibraryLoadSuccess && this.mAddEffect) {
            // Output may grow with resampling and channel conversion.
            int outbufferlen = (int) ((double) inbufferlen * this.mTagetSampleRate * this.mTagetChannel / this.mSourceChannel / this.mSourceSampleRate * 4.0d);
            // outbufferlen is inbufferlen scaled by the target-to-source rate and channel ratios
            // and then by 4; e.g. 4096 bytes from 44100 Hz stereo to 48000 Hz stereo gives
            // 4096×48000×2/2/44100×4 ≈ 17832. The source divisors are positive here because a
            // loaded library means the constructor's setAudioParams succeeded. The buffer only
            // grows; otherwise clear() reuses it.
            if (this.mBuffer == null || this.mBuffer.capacity() < outbufferlen) {
                this.mBuffer = null;
                try {
                    this.mBuffer = ByteBuffer.allocateDirect(outbufferlen).order(ByteOrder.nativeOrder());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // If allocation throws, mBuffer is still null here and a buffer of
                    // inbufferlen×4 bytes is used instead.
                    if (this.mBuffer == null) {
                        this.mBuffer = ByteBuffer.allocateDirect(inbufferlen * 4).order(ByteOrder.nativeOrder());
                    }
                }
            } else {
                this.mBuffer.clear();
            }
            try {
                // mark at position 0 and reset after put bring mBuffer back to the start of the
                // copied input, so native code reads from the beginning.
                this.mBuffer.mark();
                inbuffer.position(offset);
                inbuffer.limit(offset + inbufferlen);
                this.mBuffer.put(inbuffer);
                this.mBuffer.reset();
                // put advanced inbuffer to its limit; restoring position and limit leaves the
                // caller's slice readable, which matters when the catch below returns inbuffer.
                inbuffer.position(offset);
                inbuffer.limit(offset + inbufferlen);
                // Native code processes mBuffer in place, given the input length rather than the
                // buffer's limit, and returns the number of output bytes.
                int vrtn = native_process(this.mBuffer, inbufferlen);
                // A positive count becomes the readable window [0, vrtn) of the returned buffer.
                if (vrtn > 0) {
                    this.mBuffer.position(0);
                    this.mBuffer.limit(vrtn);
                    return this.mBuffer;
                }
                // Zero or a negative count returns null; the stack is logged only when debug
                // logging is on.
                if (!DebugLog.anyLogEnabled) {
                    return null;
                }
                DebugLog.logInfoWithStack(TAG, "process error:" + vrtn);
                return null;
            } catch (Exception e2) {
                DebugLog.reportException(e2);
                return inbuffer;
            }
        }
        return inbuffer;
    }

    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442351567164456L).isSupported) {
            return;
        }
        // Clearing the flag makes later process calls pass input straight through.
        this.mAddEffect = false;
        if (this.mLibraryLoadSuccess) {
            native_release();
        }
    }

    public native void native_removeAudioEffect();
}
