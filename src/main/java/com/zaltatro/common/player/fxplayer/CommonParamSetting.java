/*
 * Works out an audio output buffer size from the device's native output rate, the minimum
 * AudioTrack buffer and its low-latency features, stores it for getAudioBufferSize, and passes
 * rate, frames per buffer and size to native code. setAudioLowLatancyInfo also reports the
 * DeviceInfo.getMobileType code to native code, but only after FxLibraryLoader.loadLibrary
 * succeeds. getAudioBufferSize returns 0 until a run reaches the size assignment.
 */
package com.zaltatro.common.player.fxplayer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonParamSetting {
    private static int s_AudioBufferSize;

    public static int getAudioBufferSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 579880715462709L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return s_AudioBufferSize;
    }

    public static native void JNI_setAudioLowLatancyInfo(int nSampleRate, int nAudioBufCount, int nAudioBufSize);

    public static native void JNI_setDeviceType(int nDeviceType);

    public static void setAudioLowLatancyInfo() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(null, 579872125528115L).isSupported) {
            return;
        }
        // Any exception inside, such as parseInt on a missing property, is caught and ignored, so
        // the method stops and keeps the earlier buffer size.
        try {
            int apiLevel = Build.VERSION.SDK_INT;
            Context context = SystemUtil.getInstance().getContext();
            // Without a context nothing is computed and nothing is passed to native code.
            if (context == null) {
                return;
            }
            setDeviceType(DeviceInfo.getMobileType(context));
            AudioManager am = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // Defaults used only when the AudioManager service is unavailable.
            int nativeOutputSampleRate = 44100;
            int nativeOutputBufferSize = 256;
            if (am != null) {
                nativeOutputSampleRate = Integer
                        .parseInt(am.getProperty(
                                AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
                nativeOutputBufferSize = Integer
                        .parseInt(am.getProperty(
                                AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
            }
            // Minimum buffer in bytes for 16-bit stereo PCM at the native rate.
            int minBufferSize = AudioTrack.getMinBufferSize(nativeOutputSampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            boolean hasLowLatencyFeature = context.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
            boolean hasProFeature = context.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
            // stereo 16-bit PCM: 4 bytes per frame
            int bytesPerSecond = nativeOutputSampleRate * 4;
            // Adds a latency margin of bytes per millisecond times 20 ms with pro audio, 45 ms
            // with low latency, otherwise 110 ms up to API 27 and 80 ms above. At 48000 Hz that is
            // 192 bytes per ms, so a pro device adds 3840 bytes and an API 28 device without
            // either feature adds 15360; at 44100 Hz the integer division gives 176, dropping the
            // fraction.
            s_AudioBufferSize = minBufferSize + (bytesPerSecond / 1000) * (hasProFeature ? 20
                    : hasLowLatencyFeature ? 45
                    : apiLevel <= 27 ? 110 : 80);
            Log.i("FxPlayer",
                    "hasLowLatencyFeature:" + hasLowLatencyFeature + " hasProFeature:"
                            + hasProFeature);
            JNI_setAudioLowLatancyInfo(nativeOutputSampleRate,
                    nativeOutputBufferSize, s_AudioBufferSize);
        } catch (Exception e) {
        }
    }

    private static void setDeviceType(int type) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(Integer.valueOf(type), null, 579876420495412L)
                        .isSupported) {
            return;
        }
        // When the library cannot be loaded, the device type is dropped without any error.
        if (!FxLibraryLoader.loadLibrary()) {
            return;
        }
        JNI_setDeviceType(type);
    }
}
