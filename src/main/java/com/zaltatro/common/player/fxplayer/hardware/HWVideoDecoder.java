/*
 * Decodes H.264 or HEVC video onto an Android Surface through a MediaCodec. The caller builds the
 * format and codec with create, then passes a Surface to init, which configures and starts the
 * codec. It then alternates queueInputBuffer, which takes length-prefixed frames, with
 * queueOutputBuffer, which drains decoded frames, and ends with stop and release. The mEnable flag
 * is read by both the input and output paths: it decides whether frames are rendered and whether
 * they are counted in mDefFrame. Each public method first checks a switch field and, if the proxy
 * reports the call as supported, returns the proxy's result instead of running its own body.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HWVideoDecoder {
    /**
     * Pending-frame limit: when mDefFrame is above it and a poll yields no output,
     * queueOutputBuffer reports error code 4.
     */
    public static final int MAX_FRAME_THRESHOLD = 40;
    private final String TAG = "FxPlayer/HWVideoDecoder";
    private MediaFormat mFormat;
    private MediaCodec mCodec;
    private MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private int mDecWidth = -1;
    private int mDecHeight = 1;
    /**
     * Volatile, so a change made through enableVideo is seen by whichever thread runs the queue
     * methods.
     */
    volatile boolean mEnable = true;
    private long mNativeContext;
    /**
     * Frames queued while enabled minus frames released while enabled. It is reset to 0 whenever
     * the enable state actually changes.
     */
    private long mDefFrame = 0;

    /**
     * One result object is reused, and each queueOutputBuffer call overwrites its fields, so
     * callers must read it before polling again.
     */
    DecodeResult decodeResult = new DecodeResult();

    public HWVideoDecoder() {

    }

    /**
     * A ppsData of length 1 selects HEVC, with spsData used unchanged as the whole csd-0.
     * Otherwise AVC is used, and SPS and PPS each get a 00 00 00 01 start code and go into csd-0
     * and csd-1. The method returns false only if codec creation throws. The codec is left
     * unconfigured, so init must follow.
     */
    public boolean create(int width, int height, byte[] spsData, byte[] ppsData, boolean isRtcLive) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(width, height, spsData, ppsData, isRtcLive, this, 582230062608944L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String mime = "video/avc";
        Log.i(TAG, "cg_debug,createVideoDecoder:w:" + width + "h:" + height + "sps:" +
                spsData.length + "pps:" + ppsData.length + ",mIsRtcLive:" + isRtcLive);
        if (ppsData.length == 1) {
            ByteBuffer csd0 = ByteBuffer.allocate(spsData.length);
            csd0.put(spsData);
            ((Buffer) csd0).flip();
            mime = "video/hevc";
            mFormat = MediaFormat.createVideoFormat("video/hevc", width, height);
            mFormat.setByteBuffer("csd-0", csd0);
        } else {
            byte[] header_sps = {0, 0, 0, 1};
            byte[] header_pps = {0, 0, 0, 1};
            // Four extra bytes make room for the start code; for example, a 10-byte SPS gets a
            // 14-byte buffer.
            ByteBuffer csd0 = ByteBuffer.allocate(spsData.length + 4);
            ByteBuffer csd1 = ByteBuffer.allocate(ppsData.length + 4);
            csd0.put(header_sps);
            csd0.put(spsData);
            ((Buffer) csd0).flip();
            csd1.put(header_pps);
            csd1.put(ppsData);
            ((Buffer) csd1).flip();
            mFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            //根据sps数据和pps数据设置csd-0和csd-1
            mFormat.setByteBuffer("csd-0", csd0);
            mFormat.setByteBuffer("csd-1", csd1);
        }
        // Surface color format, matching the Surface that init configures as the output.
        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        //创建解码器
        try {
            mCodec = MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            Log.e(TAG, mime + "createVideoDecoder error:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Rewrites the array in place, turning each 4-byte big-endian length prefix into a 00 00 00 01
     * start code. Example: 00 00 00 05 followed by 5 payload bytes reads length 5, rewrites the
     * header, then moves i by 4 + 5 = 9 to the next prefix. A length that points past the array
     * makes j index out of bounds and throws.
     */
    void disposeData(byte[] data) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(data, this, 582238652543538L).isSupported) {
            return;
        }
        for (int i = 0; i < data.length; ) {
            int length = 0;
            for (int j = i; j <= i + 3; j++) {
                // The byte at offset 0 is shifted by 24 bits and the byte at offset 3 by 0, giving
                // a big-endian value.
                length = length + ((data[j] & 0xFF) << ((3 - j + i) * 8));
                if (j == i + 3) {// 把4字节长度头替换为起始码0x00，0x00，0x00，0x01
                    data[j] = (byte) 1;
                } else {
                    data[j] = (byte) 0;
                }
            }
            //跳过4字节头和帧数据，继续处理下一帧
            i = i + 4;
            i = (int) (i + length);
        }
    }

    public void enableVideo(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 582251537445429L).isSupported) {
            return;
        }
        // 如果视频开关切换，默认帧清0重新计数
        if (mEnable != enable) {
            mDefFrame = 0;
        }
        mEnable = enable;
    }


    public void flush() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582264422347824L).isSupported) {
            return;
        }
        // Exceptions from flush, such as the IllegalStateException thrown when the codec is not
        // executing, are only printed.
        try {
            if (mCodec != null) {
                mCodec.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only when queueOutputBuffer sees INFO_OUTPUT_FORMAT_CHANGED; until then the initial
     * field value is returned.
     */
    public int getDecHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582273012282418L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mDecHeight;
    }

    public int getDecWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582268717315121L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mDecWidth;
    }

    /**
     * 配置解码器的输出 Surface 并启动解码器
     *
     * @param privateData 输出用的 Surface
     */
    boolean init(Object privateData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(privateData, this, 582234357576241L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Log.e(TAG, "cg_debug,try Decoder by surface:" + privateData);
        try {
            // If create was never called or failed, mCodec is null here, and the resulting
            // exception is caught and returned as false.
            mCodec.configure(mFormat, (Surface) privateData, null, 0);
            mCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "cg_debug,init Decoder error:" + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Return codes: 0 means queued; 1 means no codec, or no free input buffer within 3 ms; 2 means
     * disposeData threw; 3 means a codec call threw. Data that is not ext data has its prefixes
     * converted in place first, so the caller's array is modified.
     */
    public int queueInputBuffer(byte[] rawData, int length, long pts, boolean isExtData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(rawData, length, pts, isExtData, this, 582255832412726L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mCodec == null) {
            Log.e(TAG, "decode error: mCodec is null!");
            return 1;
        }
        // 如果不是Ext补充数据，对其做变换处理
        if (!isExtData) {
            try {
                disposeData(rawData);
            } catch (Exception e) {
                Log.e(TAG, "disposeData error:" + e.getMessage());
                return 2;
            }

        }

        try {
            ByteBuffer[] decoderInputBuffers = mCodec.getInputBuffers();
            long timeoutUs = 3000;
            int inputBufferIndex = mCodec.dequeueInputBuffer(timeoutUs);
            if (inputBufferIndex >= 0) {
                // The index returned by dequeueInputBuffer selects the buffer in the array fetched
                // just above.
                ByteBuffer inputBuffer = decoderInputBuffers[inputBufferIndex];
                ((Buffer) inputBuffer).clear();
                inputBuffer.put(rawData);
                ((Buffer) inputBuffer).flip();
                // Submits length bytes from offset 0 with flags 0, so no end-of-stream or
                // key-frame flag is ever set.
                mCodec.queueInputBuffer(inputBufferIndex, 0, length, pts, 0);
                // Counted only while enabled, mirroring the decrement in queueOutputBuffer, so the
                // two stay balanced.
                if (mEnable) {
                    mDefFrame += 1;
                }
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            Log.e(TAG, "dequeueInputBuffer exception: " + e.getMessage());
            return 3;
        }
    }

    /**
     * Waits at most 1 ms for output. errorCode is 0 when a frame was released and pts is set. It
     * is 1 when nothing was ready or only the buffers or format changed. It is 4 when the codec
     * threw, or when enabled frames are still pending past the limit with no output. Example: 41
     * frames queued while enabled and none released make mDefFrame 41, which is above 40, so a
     * timed-out poll returns 4.
     */
    public Object queueOutputBuffer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582260127380023L);
            if (result.isSupported) {
                return result.result;
            }
        }
        decodeResult.errorCode = 1;// 默认无输出
        int outputBufferIndex;
        try {
            outputBufferIndex = mCodec.dequeueOutputBuffer(info, 1000);
        } catch (Exception e) {
            Log.e(TAG, "dequeueOutputBuffer error:" + e.getMessage());
            decodeResult.errorCode = 4;
            return decodeResult;
        }
        if (outputBufferIndex >= 0) {
            decodeResult.errorCode = 0;
            decodeResult.pts = info.presentationTimeUs;
            try {
                //此时outputBufferIndex作为releaseOutputBuffer参数，设置render==true,将会渲染至surface(如果设置了surface)
                mCodec.releaseOutputBuffer(outputBufferIndex, mEnable);
                // When disabled, the frame is released without rendering and the counter is left
                // alone.
                if (mEnable) {
                    mDefFrame -= 1;
                }
            } catch (Exception exp) {
                Log.e(TAG, "releaseOutputBuffer error:" + exp.getMessage());
                decodeResult.errorCode = 4;
                return decodeResult;
            }

        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            Log.w(TAG, "[VideoDecoder]output buffers have changed.");
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Records the decoded size that getDecWidth and getDecHeight report.
            MediaFormat oformat = mCodec.getOutputFormat();
            mDecWidth = oformat.getInteger(MediaFormat.KEY_WIDTH);
            mDecHeight = oformat.getInteger(MediaFormat.KEY_HEIGHT);
            Log.w(TAG, "[VideoDecoder]output format has changed to " + oformat);
        } else {
            if (mDefFrame > MAX_FRAME_THRESHOLD && mEnable) {
                Log.e(TAG, "decode errror defFrame: " + mDefFrame);
                decodeResult.errorCode = 4;
            }
        }
        return decodeResult;
    }

    /**
     * mCodec is cleared even if release throws, so later queueInputBuffer calls return 1 instead
     * of using a released codec.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582247242478132L).isSupported) {
            return;
        }
        try {
            if (mCodec != null) {
                mCodec.release();
            }
            mCodec = null;
        } catch (Exception e) {
            Log.e(TAG, "release codec error:" + e.getMessage());
            mCodec = null;
        }
    }

    /**
     * Stopping returns the codec to the uninitialized state, so init must configure it again
     * before further decoding, and release is still needed to free it.
     */
    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582242947510835L).isSupported) {
            return;
        }
        try {
            if (mCodec != null) {
                mCodec.stop();
            }
            Log.i(TAG, "close media codec decoder!");
        } catch (Exception e) {
            Log.e(TAG, "stop codec error:" + e.getMessage());
        }
    }
}
