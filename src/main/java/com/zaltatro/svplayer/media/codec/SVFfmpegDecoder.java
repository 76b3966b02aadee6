/*
 * Java wrapper around a native decoder: create sets one up from either a FormatInfo track's
 * codecContext or an Android MediaFormat, decode passes an input and an output FrameInfo to native
 * code, and flush and destroy act on it. mNativeHandle gates each native call. create only acts
 * while it is 0, and decode, flush and destroy only act while it is non-zero. No Java code here
 * sets the handle to a non-zero value. Native code reports format changes through onFormatChanged,
 * which forwards them to the callback given to setCallback.
 */
package com.zaltatro.svplayer.media.codec;

import android.media.MediaFormat;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.annotations.CalledByNative;
import com.zaltatro.svplayer.media.player.MediaInfo;
import com.zaltatro.svplayer.media.process.FormatInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SVFfmpegDecoder {
    private static final String TAG = "SVFfmpegDecoder";

    static {
        // Runs nativeClassInit once when the class is initialized, before any instance or native
        // call exists.
        nativeClassInit();
    }

    private static native void nativeClassInit();


    public interface MediaInfoCallback{
        void onMediaInfo(MediaInfo mediaInfo);
    }
    /**
     * A value of 0 means no native decoder; the Java side only ever writes 0, in destroy.
     */
    private long mNativeHandle = 0;
    private MediaInfoCallback mCallback = null;


    /////////////////native funcs//////////
    private native int native_create(int codec, long codecContext, MediaFormat format);
    private native int native_decode(FrameInfo in, FrameInfo out);
    private native void native_flush();
    private native void native_destroy();

    /**
     * Reads mCallback into a local first, so a setCallback(null) on another thread between the
     * check and the call cannot cause a NullPointerException.
     */
    @CalledByNative
    private void onFormatChanged(MediaInfo info) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(info, this, 588505009921589L).isSupported) {
            return;
        }
        MediaInfoCallback callback = mCallback;
        if (callback != null) {
            callback.onMediaInfo(info);
        }
    }

    /**
     * Returns -1 without touching either frame when no native decoder exists; otherwise the native
     * result is returned unchanged.
     */
    public int decode(FrameInfo in, FrameInfo out) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy2Arg(in, out, this, 588500714954292L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mNativeHandle != 0) {
            return native_decode(in, out);
        }
        return -1;
    }

    /**
     * Passes the track's codecContext and a null format. If a decoder already exists it returns 0
     * and does nothing, so a second create does not replace the first. A null track throws
     * NullPointerException.
     */
    public int create(int codec, FormatInfo track) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(codec, track, this, 588487830052401L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mNativeHandle == 0) {
            return native_create(codec, track.codecContext, null);
        }
        return 0;
    }


    /**
     * Follows the same rule as the FormatInfo overload, but passes a codec context of 0 with the
     * format, and logs each attempt at error level.
     */
    public int create(int codec, MediaFormat mediaformat) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy2Arg(codec, mediaformat, this, 588492125019698L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mNativeHandle == 0) {
            PlayerLog.e(TAG, "FfmpegDecoder create:");
            return native_create(codec, 0, mediaformat);
        }
        return 0;
    }


    /**
     * Clears the handle even when no native call was made, so repeated destroy calls are harmless
     * and create is allowed again afterwards.
     */
    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588496419986995L).isSupported) {
            return;
        }
        if (mNativeHandle != 0) {
            native_destroy();
        }
        mNativeHandle = 0;
    }

    /**
     * Does nothing when no native decoder exists.
     */
    public void flush() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588483535085104L).isSupported) {
            return;
        }
        if (mNativeHandle != 0) {
            native_flush();
        }
    }

    public void setCallback(MediaInfoCallback callback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(callback, this, 588479240117303L).isSupported) {
            return;
        }
        mCallback = callback;
    }


}
