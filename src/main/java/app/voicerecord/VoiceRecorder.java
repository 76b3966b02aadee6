/*
 * Captures 16-bit PCM audio from an AudioRecord on a background thread and hands each full buffer
 * to an AudioRecordListener, also writing the raw bytes to a file when debug logging is on.
 * Callers set the listener, call prepare to build the recorder, call startRecording to start
 * capture and launch RecordingThread, and finally call stopRecording, which stops the thread,
 * waits for it and releases the recorder. The caller and the thread share the recorder, the buffer
 * and the volatile recording and silenced flags, and recording gates delivery to the listener.
 * Setup, start and runtime failures go to the listener's error callbacks. Each method first checks
 * SwordSwitches.switches3 and, when SwordProxy marks the call as supported, returns that result
 * instead of running its own body.
 */
package app.voicerecord;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AutomaticGainControl;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.eq.accompany.AccompanyLocalHelper;
import com.zaltatro.android.app.eq.accompany.record.AudioRecordListener;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class VoiceRecorder {
  private static final String TAG = "VoiceHelperAudioRecord";

  @Nullable private AudioRecord recorder;
  /**
   * Direct buffer refilled by every read. Its capacity is the size of one delivered chunk, fixed
   * by initRecording.
   */
  @Nullable private ByteBuffer buffer;
  /**
   * Same length as buffer and left at its default zero bytes. It overwrites the captured samples
   * while silenced is set.
   */
  private byte[] silenceBuffer;
  @Nullable private RecordingThread thread;
  private volatile boolean recording = false;
  private volatile boolean silenced;
  /**
   * Fixed when the object is built. It controls both whether prepare picks an output file and
   * whether run writes the dump.
   */
  private boolean dumpEnabled =  DebugLog.anyLogEnabled;
  Context context;

  private AudioRecordListener listener;
  private File outputFile;

  private class RecordingThread extends Thread {
    /**
     * Loop flag for this thread only. requestStop clears it, and so does run after a read reports
     * ERROR_INVALID_OPERATION.
     */
    private final AtomicReference<Boolean> running = new AtomicReference<>(Boolean.TRUE);

    public RecordingThread(String name) {
      super(name);
    }

    /**
     * Only asks the loop to end. The recorder is stopped by run after the loop exits, so a read
     * already blocked finishes first.
     */
    public void requestStop() {
      if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 242356415117851L).isSupported) {
        return;
      }
      DebugLog.logDebugPair(TAG, "stopThread");
      running.set(Boolean.FALSE);
    }

    @Override
    public void run() {
      // Stays null unless the dump file opens. A failed open therefore turns off writing for this
      // run without stopping capture.
      DataOutputStream dataOutputStream = null;
      if (dumpEnabled) {
        // The dump file is deleted and recreated on each run, so it holds only the latest session.
        if (outputFile.exists()) {
          outputFile.delete();
        }
        try {
          outputFile.createNewFile();
          OutputStream os = new FileOutputStream(outputFile);
          BufferedOutputStream bos = new BufferedOutputStream(os);
          dataOutputStream = new DataOutputStream(bos);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      long beginTime = System.currentTimeMillis();
      // Time of the previous delivery, used to log the gap between chunks. With 1333 frames at
      // 16000 Hz, each gap is expected near 83 ms.
      long end = System.currentTimeMillis();
      while (running.get()) {
        // stopRecording releases and nulls the recorder only after the join, so a null here only
        // makes the loop check running again.
        if (recorder == null) {
          continue;
        }

        int scratchBufferBytesRead = 0;
        try {
          // read的返回值是读取的字节数量
          scratchBufferBytesRead =
                  recorder.read(buffer, buffer.capacity());
        } catch (Exception e) {
          AccompanyLocalHelper.printOrUploadException(TAG,"getErrorMsg", e);
          scratchBufferBytesRead = -1;
        }
        // 读取到的数据
        if (scratchBufferBytesRead == buffer.capacity()) {
          if (silenced) {
            ((Buffer) buffer).clear();
            buffer.put(silenceBuffer);
          }
          // Checked again because requestStop may have run while read was blocked. A chunk read
          // after the stop request is discarded.
          if (running.get()) {
            // Takes a fresh copy of exactly capacity bytes from the backing array, adjusted by
            // arrayOffset. The listener and the dump can keep it after the buffer is refilled.
            byte[] data = Arrays.copyOfRange(buffer.array(), buffer.arrayOffset(),
                    buffer.capacity() + buffer.arrayOffset());

            // recording is cleared by stopRecording before the join, so the listener stops
            // receiving data even while this thread is still winding down.
            if (listener != null && recording) {
              int readCount = buffer.capacity();
              long cost = System.currentTimeMillis() - end;
              end = System.currentTimeMillis();
              if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugFormat("xj_test4", "run: [cost %s, size %s]", cost, readCount);
              }
              listener.onAudioData(data, readCount);
            }
            if (dumpEnabled && dataOutputStream != null) {
              try {
                dataOutputStream.write(data);
              } catch (IOException e) {
              }
            }
          }
        } else {
          String errorMessage = "AudioRecord.read failed: " + scratchBufferBytesRead;
          // Only ERROR_INVALID_OPERATION ends the loop. Other negative results, and the -1 set
          // after an exception, keep it retrying.
          if (scratchBufferBytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
            running.set(Boolean.FALSE);
            reportRuntimeError(errorMessage);
          }
        }
      }

      // Runs for both ways the loop can end, so isRecording reports false once the thread exits.
      recording = false;
      try {
        if (recorder != null) {
          // Stop can throw if the recorder never entered recording state. That is only logged so
          // the dump stream below still gets closed.
          recorder.stop();
        }
      } catch (IllegalStateException e) {
        if (DebugLog.anyLogEnabled) {
          DebugLog.logErrorPair(TAG, "AudioRecord.stop failed: " + e.getMessage());
        }
      }

      if (dataOutputStream != null) {
        try {
          dataOutputStream.close();
        } catch (IOException e) {
          //ignore
        }
      }
    }
  }

  public VoiceRecorder(Context context) {
    this.context = context;

  }

  /**
   * Reads a volatile flag that the capture thread and the error path may clear, so it can turn
   * false without any call to stopRecording.
   */
  public boolean isRecording() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 242317760411674L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return recording;
  }

  public void setListener(AudioRecordListener audioRecordListener) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audioRecordListener, this, 242291990607388L).isSupported) {
      return;
    }
    this.listener = audioRecordListener;
  }

  /**
   * Must succeed before startRecording, because that method dereferences recorder. Returns the
   * frames per chunk, 1333, or -1 on failure.
   */
  public int prepare() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 242296285574685L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    if (dumpEnabled) {
      initOutputFile();
    }
    // Audio source 1, 16000 Hz, one channel, which selects CHANNEL_IN_MONO.
    return initRecording(1, 16000, 1);
  }

  private void initOutputFile() {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 242304875509279L).isSupported) {
      return;
    }
    outputFile = AccompanyLocalHelper.getAccompanyTestFile(context);
  }

  public boolean startRecording() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 242309170477080L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    DebugLog.logDebugPair(TAG, "startRecording");
    try {
      // Any exception is reported as start error -1, and a recorder left in the wrong state is
      // reported as -2. In both cases no thread is started.
      recorder.startRecording();
    } catch (Exception e) {
      notifyStartError(-1, "AudioRecord.startRecording failed: " + e.getMessage());
      return false;
    }
    if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
      notifyStartError(-2,
              "AudioRecord.startRecording failed - incorrect state :" + recorder.getRecordingState());
      return false;
    }
    // Set before the thread starts so the first full read is delivered to the listener.
    recording = true;
    thread = new RecordingThread("VoiceHelperAudioRecordThread");
    thread.start();
    return true;
  }

  public boolean stopRecording() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 242313465444377L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair(TAG, "stopRecording");
    }
    // Cleared before the thread is asked to stop, so no chunk reaches the listener after this
    // point. Later chunks may still be written to the dump.
    recording = false;
    if (thread == null) {
      // Without a started thread nothing is released here, so a recorder built by prepare stays
      // allocated.
      return true;
    }
    thread.requestStop();
    // Waits at most 700 ms. On timeout it only logs and still releases the recorder while the
    // thread may be inside read.
    if (!joinThread(thread, 700)) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logErrorPair(TAG, "Join of AudioRecordJavaThread timed out");
      }
    }
    thread = null;
    releaseAudioResources();
    return true;
  }

  private int getChannelConfig(int channel) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(channel, this, 242326350346268L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    int channelConfig;
    // Any value other than 1 selects stereo.
    if (channel == 1) {
      channelConfig = AudioFormat.CHANNEL_IN_MONO;
    } else {
      channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    }
    return channelConfig;
  }

  private int initRecording(int audioSource, int sampleRate, int channel) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy3Arg(audioSource, sampleRate, channel, this, 242300580541982L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    DebugLog.logDebugPair(TAG, "initRecording(sampleRate=" + sampleRate + ", channels=" + channel + ")");
    // recorder is nulled only by releaseAudioResources, so a second prepare without stopRecording
    // fails here.
    if (recorder != null) {
      notifyInitError("InitRecording called twice without StopRecording.");
      return -1;
    }
    // frames per callback buffer; 16-bit samples take 2 bytes each
    int framesPerBuffer = sampleRate / 12;
    buffer = ByteBuffer.allocateDirect(channel * 2 * framesPerBuffer);
    // run copies through array(), so a buffer without a backing array cannot be used.
    if (!buffer.hasArray()) {
      notifyInitError("ByteBuffer does not have backing array.");
      return -1;
    }
    DebugLog.logDebugPair(TAG, "byteBuffer.capacity: " + buffer.capacity());
    silenceBuffer = new byte[buffer.capacity()];
    int channelConfig = getChannelConfig(channel);
    int minBufferSize =
            AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
    if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
      notifyInitError("AudioRecord.getMinBufferSize failed: " + minBufferSize);
      return -1;
    }
    DebugLog.logDebugPair(TAG, "AudioRecord.getMinBufferSize: " + minBufferSize);
    // Use a larger buffer size than the minimum required when creating the
    // AudioRecord instance to ensure smooth recording under load.
    int bufferSizeInBytes = Math.max(2 * minBufferSize, buffer.capacity());
    DebugLog.logDebugPair(TAG, "bufferSizeInBytes: " + bufferSizeInBytes
            + " audioSource:" + audioSource + " channelConfig:" + channelConfig);
    try {
      recorder = new AudioRecord(audioSource, sampleRate, channelConfig,
              AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
      if(AutomaticGainControl.isAvailable()){
        // The created effect is not kept. It is tied to this recorder's audio session.
        AutomaticGainControl.create(recorder.getAudioSessionId());
      }
    } catch (IllegalArgumentException e) {
      notifyInitError("AudioRecord ctor error: " + e.getMessage());
      // Clears any partly built recorder so that a later prepare does not hit the called-twice
      // check.
      releaseAudioResources();
      return -1;
    }
    if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
      notifyInitError("Failed to create a new AudioRecord instance");
      releaseAudioResources();
      return -1;
    }
    // A positive return means success. Callers can tell it apart from the -1 error value.
    return framesPerBuffer;
  }

  private boolean joinThread(Thread thread, long msTimeout) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(thread, msTimeout, this, 242352120150554L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    boolean interrupted = false;
    long msJoinStart = SystemClock.elapsedRealtime();
    long msRemaining = msTimeout;
    // Retries after each interrupt with the time that is left. Example: with a 700 ms timeout and
    // an interrupt after 300 ms, the next join waits 400 ms.
    while (msRemaining > 0) {
      try {
        thread.join(msRemaining);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
        msRemaining = msTimeout - (SystemClock.elapsedRealtime() - msJoinStart);
      }
    }
    if (interrupted) {
      // Restores the interrupt flag that the catch consumed, so the caller still sees it.
      Thread.currentThread().interrupt();
    }
    // Reports whether the thread really finished, not whether the wait was cut short.
    return !thread.isAlive();
  }

  private void releaseAudioResources() {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 242334940280862L).isSupported) {
      return;
    }
    DebugLog.logDebugPair(TAG, "releaseAudioResources");
    if (recorder != null) {
      // Nulling the field after release lets initRecording run again and makes the capture loop
      // skip reads.
      recorder.release();
      recorder = null;
    }
  }

  private void reportRuntimeError(String errorMessage) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(errorMessage, this, 242347825183257L).isSupported) {
      return;
    }
    // Clears recording so that isRecording turns false. The loop itself ends through its own
    // running flag.
    recording = false;
    if (DebugLog.anyLogEnabled) {
      DebugLog.logErrorPair(TAG, "Run-time recording error: " + errorMessage);
    }
    if (listener != null) {
      listener.onError(errorMessage);
    }
  }

  private void notifyInitError(String errorMessage) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(errorMessage, this, 242339235248159L).isSupported) {
      return;
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logErrorPair(TAG, "Init recording error: " + errorMessage);
    }
    if (listener != null) {
      listener.onInitError(errorMessage);
    }
  }

  /**
   * The code passed in is -1 when startRecording threw and -2 when the recorder was in the wrong
   * state.
   */
  private void notifyStartError(int i, String errorMessage) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(i, errorMessage, this, 242343530215960L).isSupported) {
      return;
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logErrorPair(TAG, "Start recording error: " + i + ". " + errorMessage);
    }
    if (listener != null) {
      listener.onStartError(i, errorMessage);
    }
  }
}
