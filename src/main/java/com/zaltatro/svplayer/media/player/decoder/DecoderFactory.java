/*
 * Builds the decoder for one track, either a hardware MediaCodecDecoder or a software decoder,
 * based on codec type, the static hardware flags and the caller's useMediacodec argument.
 * createDecoder calls updateDecoderType to record the decoder kind on the SourceInfo and report it
 * to SVPlayerStatistics, and calls createSoftDecoder for software video. If hardware video
 * creation fails, non-H.265 media falls back to software. A failed H.265 or hardware audio decoder
 * instead returns null and raises a callback event. useHardwareAudio is static state set by
 * setUseMediacodecForAudio and read by later createDecoder calls.
 */
package com.zaltatro.svplayer.media.player.decoder;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.svapm.SVPlayerStatistics;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.codec2.MediaCodecDecoder;
import com.zaltatro.svplayer.media.codec2.MediaCodecWrapper;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.utils.MineUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

/**
 *  @brief  创建解码器，主要根据需求返回软解或者硬解解码器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DecoderFactory {
    public static final String TAG = "g";
    /**
     * Hardware video needs both this flag and the per-call useMediacodec argument.
     */
    static boolean useHardwareVideo = true;
    /**
     * Starts false, so audio uses FfmpegAudioDecoder until setUseMediacodecForAudio(true) is
     * called.
     */
    static boolean useHardwareAudio;

    /**
     * codecType 0 builds a video decoder and 1 an audio decoder; any other value is logged and
     * gives null. Callers must handle null, which also comes from a failed H.265 or hardware audio
     * creation.
     */
    static MediaCodecWrapper createDecoder(String keyMime,int codecType,boolean useMediacodec,PlayerCallback callback,SourceInfo sourceInfo) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(keyMime, codecType, useMediacodec, callback, sourceInfo, null, 590484989874738L);
            if (result.isSupported) {
                return (MediaCodecWrapper) result.result;
            }
        }
        MediaCodecWrapper avDecoder = null;
        switch (codecType) {
            case 0: // video
                if (useHardwareVideo && useMediacodec) {
                    try {
                        PlayerLog.i(TAG,"createDecoderByType: create MediaCodecWrapper keyMime:" + keyMime);
                        // The type is recorded before construction, so if MediaCodecDecoder
                        // throws, H.265 keeps the hardware type while other mimes are overwritten
                        // by the software update in the catch.
                        updateDecoderType(useMediacodec,keyMime,sourceInfo);
                        avDecoder = new MediaCodecDecoder(keyMime);
                    } catch (IOException mediaCodecException) {
                        PlayerLog.e(TAG,"createDecoderByType: create MediaCodecWrapper for video error \u786c\u89e3\u521b\u5efa\u5931\u8d25:" + keyMime);
                        // H.265 gets no software fallback: the result stays null and the callback
                        // receives event 5 with code 22 instead.
                        if (MineUtils.isH265(keyMime)) {
                            PlayerLog.i(TAG," createDecoderByType: h265\u4e0d\u80fd\u76f4\u63a5\u5207\u6362\u4e3a\u8f6f\u89e3\uff0c\u9700\u8981\u6362url keyMime:" + keyMime);
                            avDecoder = null;
                            if (callback != null) {
                                callback.onEvent(5, sourceInfo, 22, 0);
                            }
                        } else {
                            // An H.264 source records the hardware-to-software change here; other
                            // mimes leave mDecoderType as it was.
                            updateDecoderType(false,keyMime,sourceInfo);
                            avDecoder = createSoftDecoder(keyMime,callback,sourceInfo);
                        }
                    }
                } else {//软解
                    PlayerLog.i(TAG," createDecoderByType: create FfmpegVideoDecoderWrapper keyMime:" + keyMime);
                    updateDecoderType(false,keyMime,sourceInfo);
                    avDecoder = createSoftDecoder(keyMime,callback,sourceInfo);
                }
                break;
            case 1: // audio
                if (useHardwareAudio && useMediacodec) {
                    try {
                        PlayerLog.e(TAG,"createDecoderByType: create MediaCodecWrapper keyMime:" + keyMime);
                        avDecoder =new MediaCodecDecoder(keyMime);
                    } catch (IOException e) {
                        PlayerLog.e(TAG,"createDecoderByType: create MediaCodecWrapper for audio error");
                        // Hardware audio failure reports code 20 and returns null rather than
                        // falling back to FfmpegAudioDecoder.
                        if (callback != null) {
                            callback.onEvent(5, sourceInfo, 20, 0);
                        }
                        avDecoder=null;
                    }
                } else {//软解
                    PlayerLog.i(TAG,"createDecoderByType: CodecType.AUDIO FfmpegAudioDecoderWrapper keyMime:" + keyMime);
                    avDecoder =new FfmpegAudioDecoder();
                    break;
                }
                break;
            default:
                PlayerLog.e(TAG,"codecType error:" + codecType);
                avDecoder=null;
        }
        return avDecoder;
    }

    /**
       * @brief 创建软解解码器
     */
    private static MediaCodecWrapper createSoftDecoder(String keyMime,PlayerCallback callback,SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(keyMime, callback, sourceInfo, null, 590489284842035L);
            if (result.isSupported) {
                return (MediaCodecWrapper) result.result;
            }
        }
        MediaCodecWrapper mediaCodecWrapper;
        PlayerLog.i(TAG,"createSoftDecoderByType: SVFfmpegVideoDecoderWrapper keyMime:" + keyMime);
        // Always builds a VideoDecoderImpl whatever keyMime is, and attaches the callback as its
        // listener.
        VideoDecoderImpl ffmpegVideoDecoderWrapper =new VideoDecoderImpl(sourceInfo);
        ffmpegVideoDecoderWrapper.setListener(callback);
        mediaCodecWrapper=ffmpegVideoDecoderWrapper;
        return mediaCodecWrapper;
    }

    /**
     * Only decoders created after this call see the new value.
     */
    public static void setUseMediacodecForAudio(boolean use) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(use, null, 590493579809332L).isSupported) {
            PlayerLog.i(TAG,"setUseMediacodecForAudio:" + use);
            useHardwareAudio = use;
        }
    }

    /**
     * @brief 更新解码器硬解码类型
     */
    private static void updateDecoderType(boolean useHardWareDecoder,String keyMime,SourceInfo mSourceInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(useHardWareDecoder, keyMime, mSourceInfo, null, 590497874776629L).isSupported) {
            return;
        }
        // Does nothing when mSourceInfo is null or keyMime is empty. Otherwise mDecoderType moves
        // among 1 (set on hardware H.265), 3 (hardware H.264) and 4 (software H.264), and each
        // move sends a statistics code chosen by the previous type.
        if (mSourceInfo != null) {
            if (!TextUtils.isEmpty(keyMime)) {
                //硬解开启
                if (useHardWareDecoder) {
                    if (MineUtils.isH265(keyMime)) {
                        mSourceInfo.mDecoderType = 1;
                        new SVPlayerStatistics().reportDecodeChange(mSourceInfo.getModuleId(), 3);
                    } else if (MineUtils.isH264(keyMime)) {
                        // Example: an earlier hardware H.265 left type 1, so hardware H.264 now
                        // reports code 1; from any other type it reports 4. Both cases end at type
                        // 3.
                        if (mSourceInfo.mDecoderType == 1) {
                            new SVPlayerStatistics().reportDecodeChange(mSourceInfo.getModuleId(), 1);
                            PlayerLog.e(TAG,"setDecoderType: H265_HARD_TO_H264_HARD");
                        } else {
                            new SVPlayerStatistics().reportDecodeChange(mSourceInfo.getModuleId(), 4);
                        }
                        mSourceInfo.mDecoderType = 3;
                    }
                } else if (!MineUtils.isH265(keyMime) && MineUtils.isH264(keyMime)) {
                    // After hardware H.264 (type 3), moving to software reports code 2; from any
                    // other type it reports 5.
                    if (mSourceInfo.mDecoderType == 3) {
                        new SVPlayerStatistics().reportDecodeChange(mSourceInfo.getModuleId(), 2);
                        PlayerLog.e(TAG,"setDecoderType: H264_HARD_TO_H264_SOFT");
                    } else {
                        new SVPlayerStatistics().reportDecodeChange(mSourceInfo.getModuleId(), 5);
                    }
                    mSourceInfo.mDecoderType = 4;
                }
                PlayerLog.i(TAG,"setDecoderType: useMediacodec:" + useHardWareDecoder + " keyMime:" + keyMime);
            }
        }
    }
}
