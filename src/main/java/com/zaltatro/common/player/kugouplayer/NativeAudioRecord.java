/*
 * Captures 16-bit PCM audio from the microphone with AudioRecord and passes each chunk to a native
 * callback. The constructor sizes the buffer, creates the recorder and immediately starts a worker
 * thread. The worker loops while mThreadFlag is set, reading only when mStartFlag is set and the
 * recorder is recording. It holds mLock around each read and forward, and stop takes the same lock
 * to release the recorder. start, stop, pause and resume are private and are not called from the
 * code shown here.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NativeAudioRecord {
    AudioRecord mAudioRecord = null;
    Lock mLock = null;
    int mBuffersizeInByte;
    int mMinBufferSize = 0;
    boolean mThreadFlag = false;
    boolean mStartFlag = false;
    Thread mThread = null;
    byte[] mAudioBuffer = null;
    /**
     * Accessed by native methods
     */
    @SuppressWarnings("unused")
    long mNativeContext; // accessed by native methods

    public NativeAudioRecord(int samplerate, int channels, int buffersizeInByte) {
        Log.d("NativeAudioRecord", String.format("samplerate [%d], channels [%d], buffersizeInByte [%d]",
                samplerate, channels, buffersizeInByte));
        mBuffersizeInByte = buffersizeInByte;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        // Any channel count above one selects stereo, and everything else selects mono.
        int channelConfig = channels > 1 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        mMinBufferSize = AudioRecord.getMinBufferSize(samplerate, channelConfig, encoding);  //计算最小缓冲区
        Log.d("NativeAudioRecord", "AudioRecord.getMinBufferSize" + mMinBufferSize);
        // A larger requested size is rounded up to a multiple of the platform minimum. For
        // example, with a minimum of 3840 and a request of 8000, the result is
        // (8000+3839)/3840*3840 = 3*3840 = 11520. A request at or below the minimum leaves the
        // minimum unchanged.
        if (buffersizeInByte > mMinBufferSize) {
            mMinBufferSize = (buffersizeInByte + mMinBufferSize - 1) / mMinBufferSize * mMinBufferSize;
        }
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, samplerate, channelConfig, encoding, mMinBufferSize);
        } catch (IllegalArgumentException e) {
            // On failure mAudioRecord stays null, and the worker thread still starts but never
            // reads.
            DebugLog.reportException(e);
        }
        mLock = new ReentrantLock();
        prepare();
    }

    /**
     * Static bridge that forwards a captured chunk to the instance's native callback.
     */
    static int forwardWriteBuffer(NativeAudioRecord nativeAudioRecord, byte[] buffer, int writesize) {
        return nativeAudioRecord.writeBufferCallBack(buffer, writesize);
    }

    private native int writeBufferCallBack(byte[] buffer, int writesize);


    private void prepare() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442665099781673L).isSupported) return;
        mThreadFlag = true;
        mAudioBuffer = new byte[mMinBufferSize];
        mThread = new Thread(new Runnable() {
            public void run() {
                while (mThreadFlag) {
                    mLock.lock();
                    // When capture is not active, the lock is released and the loop checks again,
                    // so stop can still take the lock.
                    if (!mStartFlag || null == mAudioRecord || mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        mLock.unlock();
                        continue;
                    }
                    // Reads into the shared buffer, which holds exactly mMinBufferSize bytes. Only
                    // a positive count is forwarded.
                    int writesize = mAudioRecord.read(mAudioBuffer, 0, mMinBufferSize);
                    if (writesize > 0) {
                        //中转到App层native方法的传入数据。
                        forwardWriteBuffer(NativeAudioRecord.this, mAudioBuffer, writesize);
                    }

                    mLock.unlock();
                }
            }  //end run
        });
        mThread.start();
    }

    /**
     * Returns -1 only when the recorder exists but is not initialized. It returns 0 when the
     * recorder is null or startRecording throws. mStartFlag is set in every case.
     */
    private int start() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 442669394748970L);
            if (proxy.isSupported) return (int) proxy.result;
        }
        mStartFlag = true;
        if (mAudioRecord != null) {
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return -1;
            }

            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                DebugLog.reportException(e);
            }
        }

        return 0;
    }

    private void stop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442682279650861L).isSupported) return;
        Log.d("NativeAudioRecord", "call stop");
        mStartFlag = false;
        // Clearing mThreadFlag ends the worker loop, and nothing here restarts it, so capture
        // cannot begin again after stop.
        mThreadFlag = false;
        if (mThread != null) {
            try {
                mThread.join(200);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
        }

        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                DebugLog.reportException(e);
            }

            // Releasing under the lock keeps the worker from being in the middle of a read.
            // Setting the field to null makes any later loop pass skip reading.
            mLock.lock();
            mAudioRecord.release();
            mAudioRecord = null;
            mLock.unlock();
        }
    }

    /**
     * Stops the recorder without clearing mStartFlag. The worker then skips reads because the
     * recording state is no longer RECORDING, until resume restarts it.
     */
    private void pause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442673689716267L).isSupported) return;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                DebugLog.reportException(e);
            }
        }

    }

    private void resume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442677984683564L).isSupported) return;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                DebugLog.reportException(e);
            }
        }
    }
}
