/*
 * Encodes a raw PCM file into an m4a file through a native encoder on a worker thread. The
 * constructor obtains a native pointer. init opens the PCM file, configures the encoder, creates
 * the thread without starting it, and sizes a buffer to the native frame size. start launches the
 * thread, which runs progress: it reads frame-sized chunks, pads a short last chunk, writes each
 * to native code and reports progress in 5 percent steps. At end of file it finishes the output
 * and reports completion. stop and release clear mStarting and wait briefly for the worker, and
 * release then closes the file and frees the native object.
 */
package com.zaltatro.common.player.fxplayer.util;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class M4AUtil {
    /**
     * Zero means no native object, or one already freed by release; each native call is guarded by
     * a non-zero check.
     */
    private long mNativePtr = 0;
    /**
     * Set by start and cleared by stop and release; the worker loop keeps running only while it is
     * true.
     */
    private boolean mStarting = false;
    private Thread mThread = null;
    private M4AUtilCallback mCallback = null;
    private int mProgress = 0; // 进度百分比[0-100]
    private boolean mInited = false;
    private RandomAccessFile mPcmFile = null;
    /**
     * Denominator for the progress percentage.
     */
    private long mPcmFileSize = 0;

    /**
     * Frame size reported by native code; the single buffer of this size is reused for every
     * write.
     */
    private int mBufferSize = 0;
    private byte[] mBuffer = null;

    private native long nativeConstructor();
    private native boolean nativeInit(long nativePtr, int sampleRate, int channelCount, int bitPerSample, String m4aPath);
    private native int nativeGetFrameSize(long nativePtr);
    private native int nativeWritePcmData(long nativePtr, byte[] buffer, int bufferSize);
    private native int nativeWriteEnd(long nativePtr);
    private native void nativeRelease(long nativePtr);

    public M4AUtil() {
        mNativePtr = nativeConstructor();
    }

    public synchronized boolean init(String pcmPath,
                                     int sampleRate,
                                     int channelCount,
                                     int bitPerSample,
                                     String m4aPath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(pcmPath, sampleRate, channelCount, bitPerSample, m4aPath, this, 583870740140086L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Rejects a missing native object and a null, empty or 1024-character-or-longer output
        // path before anything is opened.
        if (mNativePtr == 0 || m4aPath == null || m4aPath.isEmpty() || m4aPath.length() >= 1024) {
            return false;
        }
        try {
            // The file stays open in mPcmFile even if a later step of init fails, until release
            // closes it.
            mPcmFile = new RandomAccessFile(pcmPath, "r");
            mPcmFileSize = mPcmFile.length();
        } catch (Exception e) {
            Log.i("M4AUtil", "m4aPath:" + m4aPath + " init: " + e.getMessage());
            return false;
        }
        if (!nativeInit(mNativePtr, sampleRate, channelCount, bitPerSample, m4aPath)) {
            return false;
        }

        // The thread is only created here; start is what runs it.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                progress();
            }
        });

        // A non-positive frame size fails init, and mInited stays false so start refuses to run.
        mBufferSize = nativeGetFrameSize(mNativePtr);
        if (mBufferSize <= 0) {
            return false;
        }
        mBuffer = new byte[mBufferSize];

        mInited = true;
        return true;
    }

    public synchronized void start() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583875035107383L).isSupported) {
            return;
        }
        // start does nothing unless init fully succeeded and the native object still exists.
        if (mNativePtr == 0 || !mInited) {
            Log.w("M4AUtil", "start error! mNativePtr:" + mNativePtr + " mInited:" + mInited);
            return;
        }
        // A second start while mStarting is true does nothing.
        if (mThread != null && !mStarting) {
            mStarting = true;
            mThread.start();
        }
    }

    public synchronized void stop(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583879330075184L).isSupported) {
            return;
        }
        if (mNativePtr == 0) {
            return;
        }
        if (mThread != null && mStarting) {
            mStarting = false;
            try {
                // Waits at most 1000 ms, so the worker may still be finishing its current chunk
                // when stop returns.
                mThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void release(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583883625042481L).isSupported) {
            return;
        }
        if (mThread != null && mStarting) {
            mStarting = false;
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mPcmFile != null) {
            try {
                mPcmFile.close();
            } catch (IOException e) {
                // A close failure is rethrown unchecked, so the native release and mInited reset
                // below are skipped in that case.
                throw new RuntimeException(e);
            }
            mPcmFile = null;
            mPcmFileSize = 0;
        }
        if (mNativePtr != 0) {
            nativeRelease(mNativePtr);
            // With mNativePtr back at 0, a later init refuses as well, so a released instance
            // cannot be reused.
            mNativePtr = 0;
        }
        mInited = false;
    }

    public synchronized void setCallback(M4AUtilCallback callback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(callback, this, 583866445172789L).isSupported) {
            return;
        }
        mCallback = callback;
    }

    public interface M4AUtilCallback {
        void onProgress(int progress);
        void onCompletion();
        void onError(int code, String msg);
    }

    private void progress() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583887920009778L).isSupported) {
            return;
        }
        int readTotalSize = 0;
        while (mStarting) {
            int readSize = 0;
            try {
                if (mPcmFile != null && mBuffer != null) {
                    // read fills at most mBufferSize bytes and returns -1 at end of file.
                    readSize = mPcmFile.read(mBuffer, 0, mBufferSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null) {
                    // Error code 1 means the PCM read failed; the worker exits without finishing
                    // the output file.
                    mCallback.onError(1, e.getMessage()); // 读取pcm文件失败
                }
                return;
            }
            // End of the PCM data: finish the output file
            if (readSize <= 0) {
                // An empty PCM file reaches this branch on the first read, so the percentage
                // division never sees a size of 0.
                if (mNativePtr != 0) {
                    nativeWriteEnd(mNativePtr);
                }
                if (mCallback != null) {
                    mCallback.onCompletion();
                }
                return;
            }
            // A short final chunk is zero-padded so native code always receives a full frame. With
            // a 4096-byte frame and 1000 bytes read, bytes 1000 to 4095 are cleared.
            if (readSize < mBufferSize) {
                Log.i("M4AUtil", "progress: readSize:" + readSize + " mBufferSize:" + mBufferSize);
                Arrays.fill(mBuffer, readSize, mBufferSize, (byte)0);
            }

            // -100 stands for a freed native object, so that case is also reported as error 2.
            int ret = -100;
            if (mNativePtr != 0) {
                ret = nativeWritePcmData(mNativePtr, mBuffer, mBufferSize);
            }
            if (ret < 0) {
                if (mCallback != null) {
                    mCallback.onError(2, "nativeWritePcmData failed code:" + ret);
                }
                // break rather than return, but the effect is the same: no end-of-file write and
                // no completion callback.
                break;
            }

            readTotalSize += readSize;
            // The long multiply keeps readTotalSize times 100 from overflowing int. With a
            // 1,000,000-byte file and 4096-byte frames, 13 frames give 53,248 bytes, which is 5
            // percent.
            int progrs = (int) ((readTotalSize * 100L) / mPcmFileSize);
            // Only multiples of 5 that differ from the last value are reported, so a jump from 4
            // straight to 6 reports nothing.
            if (progrs != mProgress && (progrs % 5 == 0)) {
                if (mCallback != null) {
                    mCallback.onProgress(progrs);
                }
            }
            // Updated on every chunk, so the same multiple is not reported twice in a row.
            mProgress = progrs;
        }
    }
}
