/*
 * Plays 16-bit PCM supplied by native code through an Android AudioTrack using a pull loop. The
 * constructor sizes the read buffer, builds either a low-latency or a legacy streaming track,
 * creates the lock and calls prepare, which starts a maximum-priority thread. That thread
 * repeatedly calls the native _FillUpCallBack to fill mAudioBuffer and writes the returned bytes
 * to the track, but only while mStartFlag is set and the track is not paused. start, pause,
 * resume, setMute, stop and release change the flags and the track, and mLock makes each
 * fill-and-write step exclusive with release. If sizing or building the track fails, the
 * constructor returns before the lock and thread exist.
 */
package com.zaltatro.common.player.fxplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NativeAudioTrack {
    private static final String TAG = "FxPlayer/NativeAudioTrack";

    private AudioTrack mAudioTrack = null;
    private long mNativeContext;
    private int playBufferSize;
    private Lock mLock = null;
    /**
     * mThreadFlag keeps the playback loop alive, and mStartFlag lets it pull and write data; both
     * are volatile because the loop reads them from another thread.
     */
    private volatile boolean mThreadFlag = false;
    private volatile boolean mStartFlag = false;
    private Thread mThread = null;

    private byte[] mAudioBuffer = null;
    /**
     * This default is always replaced in the constructor.
     */
    private int mReadLen = 256*4*2;

    public NativeAudioTrack(int streamType, boolean enableLowLatency, int sampleRateInHz, int channelCount) {
        int pkgSize=0;
        int channelConfig = channelCount > 1 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // This is 10 ms of 16-bit PCM; for example, 44100 Hz stereo gives 44100 * 2 * 2 / 100 =
        // 1764 bytes.
        mReadLen = sampleRateInHz * channelCount * 2 / 100;

        // AudioTrack.getMinBufferSize returns a negative error code for unsupported parameters,
        // and the same value is used as the track's buffer size.
        pkgSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        playBufferSize = pkgSize;
        // The early return leaves mAudioTrack null and creates no lock or thread.
        if (pkgSize < 0) {
            Log.e(TAG, "Min buffer size allocate failed.");
            return;
        }
        try {
            if (enableLowLatency) {
                AudioManager am = (AudioManager)SystemUtil.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
                String framesPerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                // In low-latency mode, the read length becomes the device's
                // PROPERTY_OUTPUT_FRAMES_PER_BUFFER value instead of the 10 ms figure.
                mReadLen = Integer.parseInt(framesPerBuffer);
                mAudioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(sampleRateInHz)
                                .setChannelMask(channelConfig)
                                .build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(pkgSize)
                        .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                        .build();
                Log.i(TAG, "use LOW_LATENCY AudioTrack!");
            } else {
                // Only streamType 0 maps to STREAM_MUSIC; any other value passes -1.
                int avStreamType = (streamType == 0) ? AudioManager.STREAM_MUSIC : -1;
                mAudioTrack = new AudioTrack(avStreamType, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, pkgSize, AudioTrack.MODE_STREAM);
                Log.i(TAG, "use Normal AudioTrack!");
            }
            mAudioTrack.setStereoVolume(1.0f, 1.0f);
        }catch (Exception e) {
            mAudioTrack = null;
            return;
        }

        // The lock must exist before prepare, because the thread locks it on its first iteration.
        mLock = new ReentrantLock();
        prepare();
        Log.i(TAG, "audio track buffer size:"+ pkgSize + " read size:" + mReadLen);
    }

    /**
     * Native code fills up to size bytes of the buffer and returns how many it wrote; zero or less
     * means there is no data yet.
     */
    private native int _FillUpCallBack(byte[] buffer, int size);

    private int  getPlayerBufferSize(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580099758798384L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return playBufferSize;
    }

    private boolean initialized() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580095463830583L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // True only when a track exists and reports STATE_INITIALIZED.
        if (mAudioTrack!=null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            return true;
        } else {
            return false;
        }
    }

    private void pause() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580073988994098L);
            if (result.isSupported) {
                return;
            }
        }
        // Pauses only a playing track, which makes the loop stop pulling data until resume.
        if (mAudioTrack!=null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.pause();
        }
    }

    private void prepare() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580065399059504L);
            if (result.isSupported) {
                return;
            }
        }

        mThreadFlag = true;
        // The buffer is allocated once with mReadLen bytes and reused on every iteration.
        mAudioBuffer = new byte[mReadLen];

        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mThreadFlag) {
                    mLock.lock();
                    // The lock is held across the check, the fill and the write, so release cannot
                    // free the track between them.
                    if (mStartFlag && mAudioTrack!=null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                        int readLen = _FillUpCallBack(mAudioBuffer, mReadLen);
                        if (readLen > 0) {
                            // In MODE_STREAM, write blocks until the bytes are queued, which paces
                            // the loop to the playback rate.
                            mAudioTrack.write(mAudioBuffer, 0, readLen);
                        }
                        // The lock is released before any sleep so that release can acquire it.
                        mLock.unlock();
                        // When there is no data, the loop backs off for 10 ms before pulling
                        // again.
                        if (readLen <= 0) {
                            try { Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        mLock.unlock();
                        try {
                            // While not started or paused, the loop idles in 25 ms steps.
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        mThread.setPriority(Thread.MAX_PRIORITY);
        mThread.start();
    }

    private void release() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580086873895989L);
            if (result.isSupported) {
                return;
            }
        }
        // The lock is taken only if the constructor got far enough to create it.
        if(mLock!=null)
            mLock.lock();

        mStartFlag = false;
        // Clearing the flag ends the loop after its current iteration.
        mThreadFlag = false;
        if(mAudioTrack!=null){
            mAudioTrack.release();
            // Setting the field to null makes later calls that check for a track do nothing.
            mAudioTrack=null;
        }
        if(mLock!=null)
            mLock.unlock();
    }

    private void resume() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580078283961395L);
            if (result.isSupported) {
                return;
            }
        }
        if(mAudioTrack!=null){
            mAudioTrack.play();
        }
    }

    private void setMute(boolean on) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(on, this, 580091168863286L);
            if (result.isSupported) {
                return;
            }
        }
        if (mAudioTrack!=null) {
            try {
                // Mute sets the gain to zero, so the track keeps playing and consuming native
                // data.
                if (on) mAudioTrack.setStereoVolume(0, 0);
                else mAudioTrack.setStereoVolume(1, 1);
            } catch (Exception e) {
                Log.e(TAG, "setStereoVolume Exception:" + e.getMessage());
            }
        }
    }

    private void start() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580069694026801L);
            if (result.isSupported) {
                return;
            }
        }
        try {

            // The flag is set before play so the thread begins pulling as soon as the track runs.
            mStartFlag = true;
            if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                mAudioTrack.play();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void stop() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580082578928692L);
            if (result.isSupported) {
                return;
            }
        }
        // The loop is told to end even if start was never called.
        mThreadFlag = false;

        if(mStartFlag) {
            mStartFlag = false;
            try {
                // Waits up to 1000 ms for the thread to exit before stopping the track; without a
                // prior start, neither the join nor the track stop happens.
                mThread.join(1000);
                if(mAudioTrack!=null)
                    mAudioTrack.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop Exception" + e.getMessage());
            }
        }
    }

}
