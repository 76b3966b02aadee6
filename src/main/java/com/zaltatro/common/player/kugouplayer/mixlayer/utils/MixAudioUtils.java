/*
 * Converts between PCM byte counts and time, using Android AudioFormat channel masks and
 * encodings. calculateDurationInSeconds and calculateWriteTime both get the channel count and the
 * bytes per sample from the two lookup methods at the end. Each then scales its byte count by a
 * per-second rate built from those values and the sample rate.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.utils;

import android.media.AudioFormat;

import androidx.annotation.Nullable;

import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MixAudioUtils {
    private static final String TAG = "MixAudioUtils";

    /**
     * Returns 0.0 instead of dividing when the rate is not positive, or when the channel mask or
     * the encoding resolves to a size that is not positive.
     */
    public static double calculateDurationInSeconds(long bufferSizeInBytes, int sampleRateInHz, int channelConfig, int audioFormat) {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult swordProxyResult=SwordProxy.proxy4Arg(bufferSizeInBytes,sampleRateInHz,channelConfig,audioFormat,null,446779678512175L);
            if(swordProxyResult.isSupported) return ((Double) swordProxyResult.result).doubleValue();
        }
        int channelCount = getChannelCountFromConfigManuallyApi23(channelConfig);
        int bytesPerSample = getBytePerSample(audioFormat);

        if (sampleRateInHz <= 0 || channelCount <= 0 || bytesPerSample <= 0) {
            return 0.0;
        }

        // The long cast keeps the product from overflowing int. Example: 44100 Hz 16-bit stereo
        // gives 44100 * 2 * 2 = 176400 bytes per second, so 352800 bytes last 2.0 seconds.
        long bytesPerSecond = (long) sampleRateInHz * bytesPerSample * channelCount;

        if (bytesPerSecond == 0) {
            return 0.0;
        }
        return (double) bufferSizeInBytes / bytesPerSecond;
    }

    public static int calculateWriteTime(long writeBytes, MixAudioTrack.TrackInfo trackInfo) {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult swordProxyResult=SwordProxy.proxy2Arg(writeBytes,trackInfo,null,446783973479976L);
            if(swordProxyResult.isSupported) return ((Integer) swordProxyResult.result).intValue();
        }
        // A missing track info returns -1 instead of a time.
        if(trackInfo==null)return -1;
        int sampleRateInHz = trackInfo.sampleRateInHz;
        int channelCount = getChannelCountFromConfigManuallyApi23(trackInfo.channelConfig);
        int bytesPerSample = getBytePerSample(trackInfo.audioFormat);

        int bytesPerSecond = sampleRateInHz / channelCount / bytesPerSample;
        // Multiplying by 1000 before the division keeps the result in milliseconds instead of
        // truncating it to whole seconds; the long result is narrowed to int.
        int writeTimeInMs = (int) (writeBytes * 1000 / bytesPerSecond);
        return writeTimeInMs;
    }

    /**
     * Unknown encodings fall back to 2 bytes, except when report logging is enabled; in that case
     * they throw IllegalArgumentException.
     */
    @Nullable
    public static int getBytePerSample(int audioFormat) {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult swordProxyResult=SwordProxy.proxy1Arg(audioFormat,null,446788268447273L);
            if(swordProxyResult.isSupported) return ((Integer) swordProxyResult.result).intValue();
        }
        int bytesPerSample;
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                bytesPerSample = 1;
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
                bytesPerSample = 2;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                bytesPerSample = 4;
                break;
            default:
                bytesPerSample = 2;
                if (DebugLog.getReportLogEnabled()) {
                    throw new IllegalArgumentException("Unsupported audio format: " + audioFormat);
                }
        }
        return bytesPerSample;
    }

    /**
     * Recognizes only the five listed output masks; any other mask returns 0, which makes
     * calculateDurationInSeconds return 0.0.
     */
    public static int getChannelCountFromConfigManuallyApi23(int config) {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult swordProxyResult=SwordProxy.proxy1Arg(config,null,446792563414570L);
            if(swordProxyResult.isSupported) return ((Integer) swordProxyResult.result).intValue();
        }
        switch (config) {
            case AudioFormat.CHANNEL_OUT_MONO:
                return 1;
            case AudioFormat.CHANNEL_OUT_STEREO:
                return 2;
            case AudioFormat.CHANNEL_OUT_QUAD:
                return 4;
            case AudioFormat.CHANNEL_OUT_5POINT1:
                return 6;
            case AudioFormat.CHANNEL_OUT_7POINT1_SURROUND:
                return 8;
            default:
                return 0;
        }
    }
}
