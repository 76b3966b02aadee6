/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a dedicated urgent-audio thread and hands
 * 20 ms chunks to a listener only when their peak level passes a threshold, while also reporting a
 * coarse volume figure roughly every 100 ms. init() must run first to size the shared byte buffer
 * and build the AudioRecord. startRecording() then starts capture and the thread, and
 * stopRecording() signals the thread, waits up to two seconds for it and releases the recorder so
 * init() can run again. Failures are reported through the listener's error callbacks, and when
 * debug logging is on each chunk is also appended to a raw PCM file on external storage.
 */
package com.zaltatro.android.voicehelper.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AutomaticGainControl;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 语音助手录音类
 *
 */

public class VoiceHelperAudioRecord {

    private static final String TAG = "VoiceHelperAudioRecord";

    /**
     * Upper bound stopRecording waits for the capture thread to finish before releasing the
     * recorder anyway.
     */
    private static final long WAIT_FOR_RECORDING_TO_JOIN_MS = 2000;

    /**
     * Minimum milliseconds between onVolumeLevel calls; with 20 ms reads this works out to about
     * every fifth chunk.
     */
    private static final int CALLBACK_BUFFER = 100;   //回调间隔

    /**
     * Compared with computePeak's 0..1 result, so a chunk needs a peak sample of at least 656 (656
     * / 32767 ≈ 0.02002) to be delivered.
     */
    private static final float RMS_THRESHOLD = 0.020f;   //人声阈值，未达到这个音量值时忽略录音数据

    private static final int VOICE_SAMPLE_RATE = 16000;  //采样率

    private static final int VOICE_CHANNEL_NUM = 1;     // 通道数

    /**
     * Read on the capture thread; when true, every full read is overwritten with replayBuffer's
     * bytes before analysis and delivery.
     */
    private volatile boolean replayEnabled;

    /**
     * Gates onAudioData; cleared by stopRecording, by a run-time read error and by the capture
     * thread on exit.
     */
    private volatile boolean recording = false;

    // 录音线程
    @Nullable
    private AudioRecordThread recordThread;

    /**
     * Holds exactly one 20 ms chunk (640 bytes at 16 kHz mono) and is refilled by every read, so
     * its contents are copied before being handed out.
     */
    @Nullable
    private ByteBuffer byteBuffer;

    private byte[] replayBuffer;

    /**
     * Fixed when the object is built from the debug flag; it decides whether init() creates
     * outputFile and the thread writes to it.
     */
    private boolean saveToFile = DebugLog.debugEnabled;

    @Nullable
    private AudioRecord audioRecord;

    private File outputFile;

    private AudioRecordListener listener;

    // 音频录制监听
    public interface AudioRecordListener {

        // Called when recording fails at run time.
        void onRuntimeError(String error);

        void onVolumeLevel(int value);

        void onAudioData(byte[] data, int length);

        void onInitError(String error);

        void onStartError(int code, String error);
    }

    /**
     * Clearing recording first stops any further audio delivery before the listener hears of the
     * failure.
     */
    private void onRuntimeError(String error) {
        recording = false;

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(TAG, "Run-time recording error: " + error);
        }

        if (listener != null) {
            listener.onRuntimeError(error);
        }
    }

    private void onInitError(String error) {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(TAG, "Init recording error: " + error);
        }

        if (listener != null) {
            listener.onInitError(error);
        }
    }

    private void onStartError(int code, String error) {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(TAG, "Start recording error: " + code + ". " + error);
        }

        if (listener != null) {
            listener.onStartError(code, error);
        }
    }

    private class AudioRecordThread extends Thread {

        /**
         * Volatile so that requestStop from the caller's thread is seen by the read loop.
         */
        private volatile boolean running = true;

        public AudioRecordThread(String name) {
            super(name);
        }

        // 停止该线程
        public void requestStop() {
            DebugLog.logDebugPair(TAG, "stopThread");
            running = false;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // The thread may only be started after startRecording has confirmed the recorder is
            // actually capturing.
            assertCondition(audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);

            DataOutputStream dos = null;
            if (saveToFile) {

                // Each recording session starts the file afresh; if creating it fails, dos stays
                // null and file output is skipped for the session.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                try {
                    outputFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    dos = new DataOutputStream(bos);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            long lastStamp = System.currentTimeMillis();
            long now;
            while (running) {
                // Blocks until a full buffer arrives or an error code is returned; short or failed
                // reads are not delivered.
                int bytesRead = audioRecord.read(byteBuffer, byteBuffer.capacity());
                if (bytesRead == byteBuffer.capacity()) {
                    if (replayEnabled) {
                        // byteBuffer.array contents are copied to replayBuffer.
                        byteBuffer.clear();
                        // Fills the whole buffer because replayBuffer was allocated with the same
                        // capacity.
                        byteBuffer.put(replayBuffer);
                    }
                    // Checked again because requestStop may have arrived while read was blocked,
                    // so no data from after the stop is reported.
                    if (running) {  //进行线程停止判断
                        // Takes a private copy honouring arrayOffset, since the backing array of a
                        // direct buffer may not start at index zero and the buffer is reused on
                        // the next read.
                        byte[] cacheData = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.capacity() + byteBuffer.arrayOffset());
                        float val = computePeak(cacheData, 0, 0);  //相对浪费资源一点
                        if (listener != null && recording && val > RMS_THRESHOLD) {
                            listener.onAudioData(cacheData, byteBuffer.capacity());  //仅当音量足够大时才调用回调
                        }

                        now = System.currentTimeMillis();
                        // Fires once at least 100 ms have passed since the last report.
                        if ((now - lastStamp) > CALLBACK_BUFFER - 1) {
                            lastStamp = now;

                            long sum = 0;
                            //遍历该段音频的每个字节，并计算字节平方的总和
                            for (int i = 0; i < cacheData.length; i++) {
                                sum += cacheData[i] * cacheData[i];
                            }

                            // Example: if every one of the 640 bytes has magnitude 100, sum is
                            // 6,400,000, divided by 640 gives 10000, divided by 100 gives 100.
                            int avg = (int) ((float) sum / bytesRead / 100);// 计算音量，取每100毫秒内平均值来调用回调
                            if (listener != null) {
                                listener.onVolumeLevel(avg);
                            }
                        }

                        if (saveToFile && dos != null) {           // 录制声音保存到本地
                            try {
                                dos.write(cacheData);
                            } catch (IOException e) {
                                // 写入失败时忽略
                            }
                        }
                    }
                } else {
                    // Only ERROR_INVALID_OPERATION ends the loop; other short or error reads are
                    // retried on the next iteration without notifying anyone.
                    String errorMessage = "AudioRecord.read failed: " + bytesRead;
                    if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                        running = false;
                        onRuntimeError(errorMessage);
                    }
                }
            }

            // Releasing the recorder is left to stopRecording, which does it after the join.
            VoiceHelperAudioRecord.this.recording = false;

            // 在AudioRecord身上调用stop时，会触发检查状态
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair(TAG, "AudioRecord.stop failed: " + e.getMessage());
                }
            }

            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }

        }
    }

    /**
     * Treats each byte pair as a high byte followed by a low byte; begin skips bytes at the start
     * and end skips bytes at the tail. Because val starts at 0, negative samples never raise it,
     * so the result lies between 0 and 1. Example: bytes 0x40, 0x00 give 16384, so 16384 / 32767 ≈
     * 0.5.
     */
    private float computePeak(byte[] audio, int begin, int end) {
        int val = 0;
        //大端或小端?
        for (int i = begin; i < audio.length - end; i += 2) {   //最大量化器值是Short.MAX
            short curSample = (short) ((audio[i] << 8) | (audio[i + 1] & 0xff));
            val = Math.max(val, curSample);
        }
        return val / (float) Short.MAX_VALUE;

    }

    /**
     * Any channel count other than 1 maps to stereo.
     */
    private int getChannelConfig(int channels) {
        return (channels == VOICE_CHANNEL_NUM ? AudioFormat.CHANNEL_IN_MONO
                                              : AudioFormat.CHANNEL_IN_STEREO);
    }

    private void initOutputFile() {
        outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/voicehelpertest.pcm");
    }

    /**
     * Returns frames per buffer, 320 for 16 kHz, or -1 after reporting the reason to onInitError.
     * Refuses to run while a recorder from a previous init still exists.
     */
    private int initRecording3(
            int audioSource, int sampleRate, int channels) {
        DebugLog.logDebugPair(TAG, "initRecording(sampleRate=" + sampleRate + ", channels=" + channels + ")");
        if (audioRecord != null) {
            onInitError("InitRecording called twice without StopRecording.");
            return -1;
        }
        final int bytesPerFrame = channels * 2;
        // Example: 16000 / 50 = 320 frames, times 2 bytes per mono frame = 640 bytes.
        final int framesPerBuffer = sampleRate / 50;   // 20ms为1帧
        byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * framesPerBuffer);

        if (!byteBuffer.hasArray()) {
            onInitError("ByteBuffer does not have backing array.");
            return -1;
        }

        DebugLog.logDebugPair("VoiceHelperAudioRecord",
                "byteBuffer.capacity: " + byteBuffer.capacity());
        // Sized to match byteBuffer so the replay copy in the read loop fills it exactly.
        replayBuffer = new byte[byteBuffer.capacity()];

        final int channelConfig = getChannelConfig(channels);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            onInitError("AudioRecord.getMinBufferSize failed: " + minBufferSize);
            return -1;
        }

        DebugLog.logDebugPair("VoiceHelperAudioRecord", "AudioRecord.getMinBufferSize: "
                + minBufferSize);

        // 使用最小缓冲区的2倍，且不小于byteBuffer的容量
        int bufferSizeInBytes = Math.max(2 * minBufferSize, byteBuffer.capacity());

        DebugLog.logDebugPair("VoiceHelperAudioRecord", "bufferSizeInBytes: "
                + bufferSizeInBytes);

        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            // Gain control is attached to the recorder's session only where the device reports it
            // available.
            if (AutomaticGainControl.isAvailable()) {
                AutomaticGainControl.create(audioRecord.getAudioSessionId());
            }
        } catch (IllegalArgumentException e) {
            onInitError("AudioRecord ctor error: " + e.getMessage());
            releaseAudioResources();
            return -1;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            onInitError("Failed to create a new AudioRecord instance");
            releaseAudioResources();
            return -1;
        }

        return framesPerBuffer;
    }

    // 等待线程退出
    private boolean joinThread(Thread thread, long timeoutInMillis) {
        // Elapsed-realtime clock keeps the deadline correct even if wall-clock time changes during
        // the wait.
        final long startTimeMillis = SystemClock.elapsedRealtime();
        long timeToWaitInMillis = timeoutInMillis;
        long joinDelayInMillis = timeoutInMillis;
        boolean interrupted = false;
        // Join the thread. If interrupted, try joining again, but with a deadline, so that
        // the wait does not last forever.
        while (timeToWaitInMillis > 0) {
            try {
                thread.join(timeToWaitInMillis);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                final long elapsedTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                // Example: with 2000 ms total and an interrupt after 500 ms, the next join waits
                // at most 1500 ms; the loop ends once nothing remains.
                timeToWaitInMillis = joinDelayInMillis - elapsedTimeMillis;
            }
        }
        // Restore the interrupted status.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // True only if the thread has finished, so a timed-out join returns false.
        return !thread.isAlive();
    }

    private void releaseAudioResources() {
        DebugLog.logDebugPair(TAG, "releaseAudioResources");
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private static void assertCondition(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    public VoiceHelperAudioRecord() {

    }

    /**
     * Returns initRecording3's result: 320 on success, -1 on failure.
     */
    public int init() {
        if (saveToFile) {
            initOutputFile();
        }
        return initRecording3(MediaRecorder.AudioSource.MIC, VOICE_SAMPLE_RATE,
                VOICE_CHANNEL_NUM);
    }

    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录音，成功启动录音线程时返回true。
     */
    public boolean startRecording() {
        DebugLog.logDebugPair(TAG, "startRecording");
        // Throws AssertionError if init has not succeeded or a previous recording was not stopped.
        assertCondition(audioRecord != null);
        assertCondition(recordThread == null);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            // Code -1 means the platform call threw; code -2 below means it returned but the
            // recorder is not in the recording state.
            onStartError(-1, "AudioRecord.startRecording failed: " + e.getMessage());
            return false;
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            onStartError(-2,
                    "AudioRecord.startRecording failed - incorrect state :" + audioRecord.getRecordingState());
            return false;
        }
        // Set before the thread starts so its first chunk can already be delivered.
        recording = true;
        recordThread = new AudioRecordThread("VoiceHelperAudioRecordThread");
        recordThread.start();
        return true;
    }

    /**
     * Always returns true; a join timeout is only logged, and the recorder is released either way.
     */
    public boolean stopRecording() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "stopRecording");
        }
        // Cleared before the join so no audio is delivered while the thread winds down.
        recording = false;
        if (recordThread == null) {
            return true;
        }
        recordThread.requestStop();
        if (!joinThread(recordThread, WAIT_FOR_RECORDING_TO_JOIN_MS)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(TAG, "Join of AudioRecordJavaThread timed out");
            }
        }

        recordThread = null;
        releaseAudioResources();
        return true;
    }

}
