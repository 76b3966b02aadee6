/*
 * Wraps an Android MediaCodec H.264 or H.265 decoder that writes frames to a Surface, optionally
 * through an OpenGL render stage. create builds the MediaFormat from the codec-specific data and
 * creates the codec. init then configures and starts it on either the caller's surface or the
 * render's input surface. After that, queueInputBuffer and queueOutputBuffer are called
 * repeatedly, and release ends the cycle. In OpenGL mode each output frame passes through three
 * handoffs: the SurfaceTexture listener sets mFrameAvailable, renderFrame draws, and the render
 * listener sets mDrawed, with the decode thread blocking on both flags with short timeouts.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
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

/**
 * 硬解码器。
 * <p>
 * 使用方法创建(create)-->初始化(init)-->放置待解码的数据(queueInputBuffer)--->取解码结果(queueOutputBuffer),此处一般会循环调用)
 * --->释放资源(release)
 */

public class HWVideoGLDecoder {
    private final String TAG = "FxPlayer/HWVideoGLDecoder";
    private MediaFormat mFormat;
    private MediaCodec mCodec;
    /**
     * Reused by every dequeueOutputBuffer call; only presentationTimeUs is read from it
     * afterwards.
     */
    private MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * Decoded size reported by the codec, updated only when queueOutputBuffer sees
     * INFO_OUTPUT_FORMAT_CHANGED, so until then the getters return these initial values.
     */
    private int mDecWidth = -1;
    private int mDecHeight = 1;
    /**
     * Stream size given to create and passed to the GL render in init.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    boolean mUseOpengl = false; // 是否使用OpenGl渲染
    /**
     * Created only in init when mUseOpengl is true; the delegating methods check it for null, so
     * in Surface mode they do nothing.
     */
    private IHWDecoderRender mHWDecoderGLRender;

    private Object mFrameSyncObject = new Object(); // guards mFrameAvailable
    /**
     * Set by the SurfaceTexture listener when a decoded frame reaches the texture, cleared by
     * awaitNewImage.
     */
    private boolean mFrameAvailable = false;
    /**
     * Guards mDrawed and mDrawReslust, which the render listener sets and awaitDrawed consumes.
     */
    private Object mDrawedObject = new Object();
    private boolean mDrawed = false;
    /**
     * Result code from the last render callback; queueOutputBuffer maps any value below -1 to
     * errorCode 5.
     */
    private int mDrawReslust = 0;
    
    /**
     * Makes JNI_renderCallback fire once, on the first draw that reports 0.
     */
    private boolean mFirstDrawed = false;

    /**
     * native 层的上下文，回调 JNI 时传回。
     */
    private long mNativeContext;

    /**
     * If a previous frame signal has not yet been consumed by awaitNewImage, the flag is simply
     * set again and an error logged, so the two frames collapse into one wakeup.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.
            OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // When the switch is present and the proxy reports isSupported, the body is skipped;
            // the same guard opens every method below, returning the proxy's result where the
            // method has one.
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(surfaceTexture, this, 582277307249715L).isSupported) {
                return;
            }
            synchronized (mFrameSyncObject) {
                if (mFrameAvailable) {
                    Log.e(TAG, "VideoDecoder mFrameAvailable already set, frame could be dropped");
                }
                mFrameAvailable = true;
                mFrameSyncObject.notifyAll();
            }
        }
    };

    /**
     * volatile so that a change made by enableVideo is seen by the thread running the decode
     * calls.
     */
    volatile boolean mEnable = true;
    /**
     * Input buffers queued minus output frames released while enabled; queueOutputBuffer treats
     * more than 40 outstanding as a stalled decoder.
     */
    private long mDefFrame = 0;
    /**
     * One instance reused and returned by every queueOutputBuffer call, so callers must read pts
     * and errorCode before the next call.
     */
    DecodeResult decResult = new DecodeResult();

    /**
     * Called from the render listener after the first successful draw, carrying mNativeContext
     * back to native code.
     */
    public native void JNI_renderCallback(long aNativeContext);

    public native void JNI_captureCallback(long aNativeContext, int width, int height, byte[] data);

    public void addExtractFilter(Object filter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(filter, this, 582363206596663L).isSupported) {
            return;
        }
        // Filters of another type, and any filter in Surface mode, are ignored without an error.
        if (mHWDecoderGLRender != null && filter instanceof HWGLRenderExtractFilter) {
            mHWDecoderGLRender.addExtractFilter((HWGLRenderExtractFilter) filter);
        }
    }


    public int awaitDrawed() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 582354616662069L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns 0 at once if a draw is already flagged; otherwise it waits once for up to 50 ms
        // and returns -1 if the signal still has not arrived or the wait is interrupted. The flag
        // is cleared on every exit, so each draw signal satisfies one caller.
        synchronized (mDrawedObject) {
            int result;
            while (true) {
                if (mDrawed) {
                    result = 0;
                    break;
                }
                result = -1;
                try {
                    mDrawedObject.wait(50);
                    if (!mDrawed) {
                        Log.e(TAG, "awaitDrawed timeout");
                        break;
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "awaitDrawed error=" + e.getMessage());
                    break;
                }
            }
            mDrawed = false;
            return result;
        }
    }

    public void awaitNewImage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582350321694772L).isSupported) {
            return;
        }
        final int TIMEOUT_MS = 40;
        // Waits up to 40 ms; on timeout or interrupt it only logs and returns. The flag is cleared
        // either way, so the next frame needs a fresh signal.
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    if (!mFrameAvailable) {
                        Log.e(TAG, "awaitNewImage timeout");
                        break;
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "awaitNewImage error=" + e.getMessage());
                    break;
                }
            }
            mFrameAvailable = false;
        }
    }

    public void captureVideo() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582346026727475L).isSupported) {
            return;
        }
        if (mHWDecoderGLRender != null) {
            mHWDecoderGLRender.captureVideo();
        }
    }

    public boolean checkExtractSupport() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 582371796531761L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True only in OpenGL mode with a render that itself supports extraction.
        return mHWDecoderGLRender != null && mHWDecoderGLRender.checkExtractSupport() && mUseOpengl;
    }

    /**
     * 创建一个硬解码
     *
     * @return 是否成功创建
     */
    @SuppressLint({"NewApi"})
    public boolean create(int width, int height, byte[] data1, byte[] data2, boolean useOpengl, boolean isRtcLive) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(width, height, data1, data2, useOpengl, isRtcLive, this,
                    582290192151606L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // create must run before init: it records the mode and size that init uses, and it leaves
        // mFormat and mCodec set with the codec created but not configured.
        mUseOpengl = useOpengl;
        mWidth = width;
        mHeight = height;
        Log.i(TAG, "createVideoDecoder:" + "w:" + width + "h:" + height + "sps:" + data1.length + "pps:" + data2.length + " ," +
                "useOpenGL : " + useOpengl + "isRtcLive:" + isRtcLive);
        String videoType = "video/avc";
        // A one-byte second array selects H.265, with data1 used unchanged as the only
        // codec-specific buffer. Otherwise data1 and data2 each get a start code prepended and go
        // into csd-0 and csd-1; for example, a 20-byte data1 becomes a 24-byte csd-0.
        if (data2.length == 1) {
            ByteBuffer cspBuffer = ByteBuffer.allocate(data1.length);
            cspBuffer.put(data1);
            ((Buffer) cspBuffer).flip();
            videoType = "video/hevc";
            mFormat = MediaFormat.createVideoFormat(videoType, width, height);
            mFormat.setByteBuffer("csd-0", cspBuffer);
        } else {
            byte[] start_code = {0x00, 0x00, 0x00, 0x01};
            ByteBuffer cspBuffer = ByteBuffer.allocate(data1.length + 4);
            ByteBuffer ppsBuffer = ByteBuffer.allocate(data2.length + 4);

            cspBuffer.put(start_code);
            cspBuffer.put(data1);
            ((Buffer) cspBuffer).flip();

            ppsBuffer.put(start_code);
            ppsBuffer.put(data2);
            ((Buffer) ppsBuffer).flip();

            mFormat = MediaFormat.createVideoFormat(videoType, width, height);
            mFormat.setByteBuffer("csd-0", cspBuffer);
            mFormat.setByteBuffer("csd-1", ppsBuffer);
        }

        // COLOR_FormatSurface asks for output to a Surface rather than readable buffers, matching
        // the surface passed to configure in init.
        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        try {
            // If creation throws, mCodec is not assigned and create returns false.
            mCodec = MediaCodec.createDecoderByType(videoType);
        } catch (Exception e) {
            Log.e(TAG, videoType + "createVideoDecoder error:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 将每个 NALU 前的 4 字节长度替换为起始码 00 00 00 01
     */
    void disposeData(byte[] data) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(data, this, 582303077054001L).isSupported) {
            return;
        }
        // Walks length-prefixed units in place. At each offset i the four bytes are read as a
        // big-endian length and overwritten with 00 00 00 01, and the next unit starts at i + 4 +
        // length. For example, 00 00 00 05 followed by five bytes gives length 5, so the next
        // header is read at 9; the loop ends once i reaches data.length.
        int len = data.length;
        int temp = 0;
        for (int i = 0; i < len; i = temp + i + 4) {
            int temp2 = 0;
            for (int index = i; index <= i + 3; index++) {
                // The shift is 24, 16, 8 and 0 for the four bytes, so the first byte is the most
                // significant.
                temp2 += ((data[index] & 0xff) << ((3 - index + i) * 8));
                // 第四个字节写为0x01，其余为0x00
                if (index == i + 3) {
                    data[index] = 0x01;
                } else {
                    data[index] = 0x00;
                }
            }
            temp = temp2;
        }
    }

    public void enableVideo(boolean isEnable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isEnable, this, 582315961955892L).isSupported) {
            return;
        }
        // Outstanding frames are counted only while enabled, so the count restarts from zero
        // whenever the state actually changes.
        if (mEnable != isEnable) {
            mDefFrame = 0;
        }
        mEnable = isEnable;
    }

    public void flush() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582328846857783L).isSupported) {
            return;
        }
        try {
            // Does nothing when no codec exists, as before create or after release.
            if (mCodec != null) {
                mCodec.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDecHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 582337436792881L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return mDecHeight;
    }

    public int getDecWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 582333141825584L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return mDecWidth;
    }

    public float getRenderWidthPercent() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 582358911629366L);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        // Returns 0 when there is no GL render.
        if (mHWDecoderGLRender != null) {
            return mHWDecoderGLRender.getRenderWidthPercent();
        }
        return 0.0f;
    }

    boolean init(Object surface, int playerEffectWidth, int playerEffectHeight) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(surface, playerEffectWidth, playerEffectHeight, this,
                    582294487118903L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Requires create to have succeeded, since mFormat, mCodec and mUseOpengl come from it;
        // the argument must be a Surface.
        Surface ret = (Surface) surface;
        // In OpenGL mode the codec decodes into the render's own SurfaceTexture surface instead of
        // the caller's, and both listeners are attached before the codec is started.
        if (mUseOpengl) {
            mHWDecoderGLRender = new HWDecoderGLRender((Surface) surface, mWidth, mHeight, playerEffectWidth, playerEffectHeight);
            ret = mHWDecoderGLRender.getDecodeInputSurface().mSurface;
            mHWDecoderGLRender.getDecodeInputSurface().mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
            mHWDecoderGLRender.setFirstRenderListenr(new IHWDecoderRender.RenderListenr() {
                @Override
                public void callback(int result) {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(result, this, 582281602217012L).isSupported) {
                        return;
                    }
                    synchronized (mDrawedObject) {
                        // A draw signal not yet consumed by awaitDrawed is overwritten, so only
                        // the newest result is kept.
                        if (mDrawed) {
                            Log.e(TAG, "VideoDecoder mDrawed already set, frame could be dropped");
                        }
                        mDrawed = true;
                        mDrawReslust = result;
                        if (!mFirstDrawed && result == 0) {
                            mFirstDrawed = true;
                            JNI_renderCallback(mNativeContext);
                        }
                        mDrawedObject.notifyAll();
                    }
                }

                @Override
                public void captureCallback(int width, int height, byte[] data) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy3Arg(width, height, data, this, 582285897184309L).isSupported) {
                        return;
                    }
                    JNI_captureCallback(mNativeContext, width, height, data);
                }
            });
        }

        try {
            // configure binds the codec output to ret; if it or start throws, init returns false.
            mCodec.configure(mFormat, ret, null, 0);
            mCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "init Decoder error:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns an int
     * 0: 送入解码器成功
     * 1: 解码器为空或暂无可用的输入缓冲
     * 2: 数据处理失败
     * 3: 送入解码器时发生异常
     */
    public int queueInputBuffer(byte[] inBuf, int len, long pts, boolean isExtradata) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(inBuf, len, pts, isExtradata, this, 582320256923189L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A null codec, as after release, is reported with the same code 1 as a busy decoder.
        if (mCodec == null) {
            Log.e(TAG, "decode error: mCodec is null!");
            return 1;
        }
        // For other buffers the length prefixes are rewritten to start codes in place; a length
        // that runs past the array throws, and the call returns 2.
        if (!isExtradata) { //extradata不需要处理sps,pps
            try {
                disposeData(inBuf);
            } catch (Exception e) {
                Log.e(TAG, "disposeData error:" + e.getMessage());
                return 2;
            }
        }

        try {
            int inputBufferId;
            ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
            // Waits up to 3000 microseconds for a free input buffer; if none is free, 1 is
            // returned, the data is not queued and the caller must resend it.
            inputBufferId = mCodec.dequeueInputBuffer(3000);
            if (inputBufferId < 0) {
                return 1;
            }

            ByteBuffer inputBuffer = inputBuffers[inputBufferId];
            ((Buffer) inputBuffer).clear();
            // The whole array is copied, but only len bytes are handed to the codec, always with
            // flags 0 whatever isExtradata is.
            inputBuffer.put(inBuf);
            ((Buffer) inputBuffer).flip();
            mCodec.queueInputBuffer(inputBufferId, 0, len, pts, 0);
            // Counted only while enabled, matching the decrement in queueOutputBuffer.
            if (mEnable) {
                mDefFrame++;
            }
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "dequeueInputBuffer exception: " + e.getMessage());
        }

        return 3;
    }

    /**
     * @return 解码结果 {@link DecodeResult}，errorCode 为 0 时表示取到一帧
     */
    public Object queueOutputBuffer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 582324551890486L);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        // These defaults mean no frame (errorCode 1, pts -1) unless a branch below changes them.
        decResult.pts = -1;
        decResult.errorCode = 1;
        int outputBufferId;
        try {
            // Waits up to 1000 microseconds; an exception, including one from a released codec,
            // gives errorCode 4.
            outputBufferId = mCodec.dequeueOutputBuffer(info, 1000);
        } catch (Exception e) {
            Log.e(TAG, "dequeueOutputBuffer error:" + e.getMessage());
            decResult.errorCode = 4;
            return decResult;
        }
        if (outputBufferId >= 0) {
            decResult.errorCode = 0;
            decResult.pts = info.presentationTimeUs;

            try {
                // The boolean renders the buffer to the configured surface only while enabled;
                // when disabled the frame is dropped but still returned with errorCode 0 and its
                // pts.
                mCodec.releaseOutputBuffer(outputBufferId, mEnable);

                // In OpenGL mode the decode thread waits for the frame to reach the texture, draws
                // it, then waits for the render callback. A missed draw signal gives 1, and a
                // stored result below -1 gives 5, which takes precedence.
                if (mUseOpengl && mEnable) {
                    awaitNewImage();
                    // Render the decoded frame.
                    mHWDecoderGLRender.renderFrame();

                    if (awaitDrawed() < 0) {
                        decResult.errorCode = 1;
                    }
                    if (mDrawReslust < -1) {
                        decResult.errorCode = 5;
                    }
                }

                if (mEnable) {
                    mDefFrame--;
                }
            } catch (Exception e) {
                Log.e(TAG, "releaseOutputBuffer error:" + e.getMessage());
                decResult.errorCode = 4;
                return decResult;
            }
        } else if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            Log.w(TAG, "[VideoDecoder]output buffers have changed.");
        } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // The only place mDecWidth and mDecHeight change; errorCode stays 1 for this call.
            MediaFormat oformat = mCodec.getOutputFormat();
            mDecWidth = oformat.getInteger(MediaFormat.KEY_WIDTH);
            mDecHeight = oformat.getInteger(MediaFormat.KEY_HEIGHT);
            Log.w(TAG, "[VideoDecoder]output format has changed to " + oformat);
        } else {
            // Any other negative id is a dequeue timeout. With more than 40 enabled frames queued
            // but not yet output, such as 41 inputs and no frames back, the decoder is reported as
            // stuck with 4.
            if (mDefFrame > 40 && mEnable) {
                Log.e(TAG, "decode errror defFrame: " + mDefFrame);
                decResult.errorCode = 4;
            }
        }
        return decResult;
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582311666988595L).isSupported) {
            return;
        }
        // The codec is released before the GL render. mCodec is null afterwards even if release
        // throws, so later queueInputBuffer calls return 1.
        try {
            if (mCodec != null) {
                mCodec.release();
            }
            mCodec = null;
        } catch (Exception e) {
            Log.e(TAG, "release codec error:" + e.getMessage());
            mCodec = null;
        }

        if (mHWDecoderGLRender != null) {
            mHWDecoderGLRender.release();
            mHWDecoderGLRender = null;
        }

    }

    public void removeExtractFilter(Object filter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(filter, this, 582367501564464L).isSupported) {
            return;
        }
        if (mHWDecoderGLRender != null && filter instanceof HWGLRenderExtractFilter) {
            mHWDecoderGLRender.removeExtractFilter((HWGLRenderExtractFilter) filter);
        }
    }

    public void setDrawMode(int mode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 582341731760178L).isSupported) {
            return;
        }
        if (mHWDecoderGLRender != null) {
            mHWDecoderGLRender.setDrawMode(mode);
        }
    }

    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582307372021298L).isSupported) {
            return;
        }
        // Stops the codec without releasing it, so release is still needed to free it.
        try {
            if (mCodec != null) {
                mCodec.stop();
            }
            Log.i(TAG, "close media codec decoder!");
        } catch (Exception e) {
            Log.e(TAG, "stop codec error:" + e.getMessage());
        }
    }

    void surfaceUpdate(Object st, int displayWidth, int displayHeight, int dwLeftAndRight) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(st, displayWidth, displayHeight, dwLeftAndRight, this, 582298782086704L).isSupported) {
            return;
        }
        Log.d(TAG, "surface : " + st + " ," + "width : " + displayWidth + " ," + "height : " + displayHeight);
        // Only OpenGL mode can swap the display surface here; in Surface mode the codec stays
        // bound to the surface given to init.
        if (mUseOpengl && mHWDecoderGLRender != null) {
            mHWDecoderGLRender.asyncUpdateSurface((Surface) st, displayWidth, displayHeight, dwLeftAndRight);
        }
    }
}
