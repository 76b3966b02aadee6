/*
 * Records 16-bit PCM from the microphone at 44100 Hz into a raw file on a background task, and can
 * wrap that file in a 44-byte WAV header once recording ends. startRecording stores paths and
 * options, creates the AudioRecord if none exists, sets the volatile recording flag and hands a
 * RecordTask to the executor. The task runs recordLoop until stopRecording clears the flag through
 * releaseRecorder, then calls convertToWav and notifies the listener. While the loop runs it
 * updates recordedBytes and a moving-average loudness in volumeDb, which getRecordedDuration and
 * getVolumeDb read from other threads. Each method first asks a proxy switch, and when the proxy
 * reports the call as supported, its result replaces the method body.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * One shared instance holds the recorder, and a second startRecording while the recording flag is
 * set returns 1002 instead of starting another loop.
 */
public class AudioRecordFunc {

    /**
     * Sample rate used for the recorder, the WAV header and every bytes-per-second calculation;
     * stereo 16-bit at this rate is 44100 * 2 * 2 = 176400 bytes per second, mono 88200.
     */
    private static final int RECORDER_SAMPLING_RATE = 44100;

    private AudioRecord recorder;

    /**
     * Set by createRecorder from AudioRecord.getMinBufferSize; it sizes each read in recordLoop
     * and the copy buffer in convertToWav, where 0 means no recorder was created yet and 8 KiB is
     * used instead.
     */
    private int bufferSize = 0;

    /**
     * Volatile because the worker thread reads it in recordLoop and RecordTask after
     * startRecording writes it on the caller's thread.
     */
    private volatile String pcmPath = "";

    private String wavPath = "";

    /**
     * 1 selects mono; any other value is treated as stereo in both the channel mask and the
     * byte-rate math.
     */
    private int channels = 2;

    /**
     * Only the value 1 turns on dropping of leading all-zero blocks in recordLoop.
     */
    private int skipSilence = 0;

    private volatile boolean recording = false;

    /**
     * Bytes written to the PCM file; kept across appended recordings and reset only when
     * startRecording is called without append.
     */
    private volatile long recordedBytes = 0;

    /**
     * Latest moving-average loudness in decibels of the mean absolute sample value, written by the
     * worker and read through getVolumeDb.
     */
    private volatile int volumeDb = 0;

    private RecordListener listener;

    /**
     * The nested holder class is initialised on first use of INSTANCE, so the singleton is created
     * lazily and the JVM's class-initialisation rules make that creation happen once.
     */
    private static class InstanceHolder {
        static final AudioRecordFunc INSTANCE = new AudioRecordFunc();
    }

    public static AudioRecordFunc getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 89124867686926L);
            if (result.isSupported) {
                return (AudioRecordFunc) result.result;
            }
        }
        return InstanceHolder.INSTANCE;
    }

    private void writeWavHeader(FileOutputStream out, long totalAudioLen,
                                long totalDataLen, long sampler, int channelCount,
                                long bps) throws IOException {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(out, totalAudioLen, totalDataLen, sampler, channelCount, bps, this,
                89189292197389L).isSupported) {
            return;
        }
        // RIFF/WAVE header for uncompressed PCM; every multi-byte field is written little-endian,
        // lowest byte first.
        byte[] header = new byte[44];

        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff); // riff长度
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte) channelCount; // 通道
        header[23] = 0;
        header[24] = (byte) (sampler & 0xff); // 采样率
        header[25] = (byte) ((sampler >> 8) & 0xff);
        header[26] = (byte) ((sampler >> 16) & 0xff);
        header[27] = (byte) ((sampler >> 24) & 0xff);
        // Bytes 28 to 31 hold the byte rate passed as bps, e.g. 176400 for stereo.
        header[28] = (byte) (bps & 0xff);
        header[29] = (byte) ((bps >> 8) & 0xff);
        header[30] = (byte) ((bps >> 16) & 0xff);
        header[31] = (byte) ((bps >> 24) & 0xff);
        // Block align is bytes per sample frame: 2 channels * 16 bits / 8 = 4.
        header[32] = (byte) (channelCount * 16 / 8); // block align
        header[33] = 0;
        header[34] = 16; // bits per sample
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff); // data总长度
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }

    private void releaseRecorder() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 89172112328201L).isSupported) {
            return;
        }
        // Clearing recording first makes the worker's loop exit on its next check; the recorder is
        // then stopped, released and dropped, so the next startRecording builds a fresh one with
        // the current channel setting.
        if (recorder != null) {
            recording = false;
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    private void createRecorder() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 89176407295498L).isSupported) {
            return;
        }
        int audioSource = MediaRecorder.AudioSource.MIC;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Despite its name, minSize holds the channel mask passed to both getMinBufferSize and the
        // constructor.
        int minSize = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;

        //音频录制实例化
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLING_RATE, minSize, audioFormat);
        // The recorder's buffer is exactly the minimum size, and recordLoop reads that many bytes
        // per call.
        recorder = new AudioRecord(audioSource, RECORDER_SAMPLING_RATE, minSize, audioFormat, bufferSize);
    }

    private void recordLoop(boolean append) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(append, this, 89180702262795L).isSupported) {
            return;
        }
        byte[] buffer = new byte[bufferSize];
        short[] shortBuffer = new short[(bufferSize + 1) / 2];

        File out = new File(pcmPath);
        FileOutputStream outputStream = null;
        try {
            // Without append an existing file is removed and rewritten; with append new audio goes
            // at the end of the same PCM file. If opening fails, the error goes to the listener
            // and the loop still runs but skips every block because outputStream stays null.
            if (out.exists() && !append) out.delete();
            outputStream = new FileOutputStream(out, append);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onError("createOutput:" + e.getMessage());
        }

        // Bytes per second of PCM, e.g. 44100 * 16 * 2 / 8 = 176400 for stereo.
        long bps = RECORDER_SAMPLING_RATE * 16 * (channels == 1 ? 1 : 2) / 8; //计算码率
        // Number of read blocks in about one second of audio, used as the moving-average length;
        // for example a bufferSize of 7056 gives 176400 / 7056 = 25 slots.
        long window = bps / bufferSize;//move avg 队列长度
        int removeIndex = 0;
        int avgAdd = 0, avgMoveBase = 0;
        long volumeMax = 0;
        int[] avgMove = new int[(int) window];
        Arrays.fill(avgMove, 0);
        boolean silent = true;

        while (true) {
            if (!recording) {
                break;
            }
            // The return value is the count of bytes filled, or a negative error code.
            int read = recorder.read(buffer, 0, bufferSize);
            if (AudioRecord.ERROR_INVALID_OPERATION == read) {
                //'recorder.read' error
                continue;
            }

            if (outputStream == null) {
                continue;
            }

            //有数据写数据
            ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortBuffer);

            volumeMax = 0;
            // volumeMax becomes the sum of absolute sample values over the read / 2 samples
            // actually filled, not the peak.
            int tempValueCount = read / 2;
            for (int i = 0; i < tempValueCount && i < shortBuffer.length; i++) {
                volumeMax += Math.abs(shortBuffer[i]);
            }


            // With skipSilence set, blocks are discarded, neither written nor counted, until the
            // first one with any nonzero sample; after that every block is kept even if silent.
            if (skipSilence == 1 && silent) {
                if (volumeMax > 0) silent = false;
                if (silent) continue;
            }

            recordedBytes += read;
            // 写数据
            try {
                // Math.max keeps a negative error code other than ERROR_INVALID_OPERATION from
                // becoming a negative length.
                outputStream.write(buffer, 0, Math.max(read, 0));
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) listener.onError("writeData:" + e.getMessage());
            }

            // 滑动平均计算音量分贝
            if (tempValueCount > 0 && volumeMax > 0) {
                // Ring buffer: avgMoveBase is the running sum of the slots, updated by taking out
                // the old slot value and adding the new mean absolute amplitude.
                int slot = removeIndex % avgMove.length;
                avgAdd = (int) (volumeMax / tempValueCount);

                avgMoveBase -= avgMove[slot];
                avgMove[slot] = avgAdd;
                avgMoveBase += avgMove[slot];

                // Divides by the filled slot count until the ring is full, then by its length; a
                // mean amplitude of 1000 gives 20 * log10(1000) = 60.
                volumeDb = (int) (20 * Math.log10((double) avgMoveBase * 1.0d / (removeIndex < avgMove.length
                        ? removeIndex + 1 : avgMove.length)));
            }
            // Counts every kept block, including ones whose average is not updated, and picks the
            // next ring slot.
            removeIndex++;
        }

        //写文件 close
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void convertToWav(String src, String target, boolean delete) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(src, target, delete, this, 89184997230092L).isSupported) {
            return;
        }
        // Header fields use the current channels setting, which has to match the one the PCM was
        // recorded with.
        long bps = RECORDER_SAMPLING_RATE * 16 * (channels == 1 ? 1 : 2) / 8; //计算码率
        int readBufferSize = bufferSize > 0 ? bufferSize : 8 * 1024;
        byte[] bytesRead = new byte[readBufferSize];
        try {
            FileInputStream in = new FileInputStream(src);
            FileOutputStream out = new FileOutputStream(target);
            // The whole source file size becomes the data chunk length, and the RIFF size adds 36
            // for the header after its first 8 bytes; e.g. 176400 bytes of PCM give 176436.
            long totalAudioLen = in.getChannel().size();
            long totalDataLen = totalAudioLen + 36;
            writeWavHeader(out, totalAudioLen, totalDataLen,
                    RECORDER_SAMPLING_RATE, channels == 1 ? 1 : 2, bps);
            int length = 0;
            while ((length = in.read(bytesRead)) != -1) {
                out.write(bytesRead, 0, length);
            }
            in.close();
            out.close();
            // With delete true the raw PCM is removed only after both streams closed without an
            // exception.
            if (delete) new File(src).delete();
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) listener.onError("wav:" + e.getMessage());
        }
    }

    public int getVolumeDb() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 89167817360904L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return volumeDb;
    }

    public long msToBytes(@IntRange(from = 0) int ms) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ms, this, 89163522393103L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Converts a duration to a PCM byte count at the current channel setting: 500 ms stereo
        // gives 0.5 * 176400 = 88200 bytes.
        long bps = RECORDER_SAMPLING_RATE * 16 * (channels == 1 ? 1 : 2); //计算码率
        bps = bps / 8;
        return (long) (ms / 1000.0F * bps);
    }

    public int getRecordedDuration() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 89159227425806L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        long bps = RECORDER_SAMPLING_RATE * 16 * (channels == 1 ? 1 : 2); //计算码率
        bps = bps / 8;
        // Inverse of msToBytes, in milliseconds: 352800 recorded stereo bytes give 352800 * 1000 /
        // 176400 = 2000.
        return (int) (recordedBytes * 1000 / bps);
    }

    public boolean isRecording() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 89146342523915L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return recording;
    }

    public void setRecordListener(RecordListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 89193587164686L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    public int startRecording(String pcmPath, String wavPath, boolean append, @IntRange(from = 1) int channels
            , @IntRange(from = 0) int skipSilence) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(pcmPath, wavPath, append, channels, skipSilence, this,
                    89133457622024L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The paths and options are stored before the checks, so they change even when the call
        // returns an error code.
        this.pcmPath = pcmPath;
        this.wavPath = wavPath;
        this.channels = channels;
        if (!append) this.recordedBytes = 0;
        this.skipSilence = skipSilence;

        if (!SystemUtils.isExternalStorageMounted()) {
            //sd卡没有挂在
            return 1001;
        }

        if (recording) {
            //已经在录制
            return 1002;
        }

        // An existing recorder is reused, so its channel mask stays the one chosen when it was
        // created.
        if (recorder == null) createRecorder();

        //首先判断当前 recorder 的状态
        if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            // 该情况包含有可能录音权限被禁止的情况，如果此处没有提示用户打开录音权限，
            // 用户没有开启录音权限，可能后续的 recorder.startRecording() 会产生未知错误
            return 1004;
        }

        // 如果没有异常，开始录制
        recorder.startRecording();
        // The flag is set before the task is queued so that recordLoop does not exit at its first
        // check.
        recording = true;
        TaskExecutor.getInstance().execute(new RecordTask(append));
        return 1000;
    }

    public void stopRecording() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 89150637491212L).isSupported) {
            return;
        }
        releaseRecorder();
    }

    /**
     * Callbacks run on the worker thread; onError may fire several times in one recording, since
     * each failed write reports separately.
     */
    public interface RecordListener {
        void onStart();

        void onStop();

        void onError(String err);
    }

    class RecordTask implements Runnable {

        private boolean append;

        public RecordTask(boolean append) {
            this.append = append;
        }

        @Override
        public void run() {
            // Runs on the executor thread: onStart, then the loop until stopRecording clears the
            // flag, then the WAV conversion when a WAV path was given, deleting the PCM file.
            if (listener != null) listener.onStart();
            recordLoop(append);
            if (!TextUtils.isEmpty(wavPath)) {
                convertToWav(pcmPath, wavPath, true);
            }

            if (listener != null) {
                listener.onStop();
                // The listener is cleared after onStop, so a caller must set it again before the
                // next recording to receive callbacks.
                listener = null;
            }
        }
    }
}
