/*
 * Keeps one process-wide OnAudioRecordListener in a lazily created singleton. setListener replaces
 * the current listener, and passing null stops delivery. dispatchAudioData forwards each buffer,
 * with its sample rate, channel count, format and frame size, to whichever listener is set. A
 * RemoteException from the listener is printed and swallowed, so the caller never sees it.
 */
package app.util8;

import android.os.RemoteException;

import androidx.annotation.IntRange;

import com.zaltatro.ktv.framework.service.OnAudioRecordListener;

/**
 * 音频录制监听器持有者
 * <p>使用单例模式，存储 OnAudioRecordListener 并提供 dispatchAudioData 方法来分发音频数据。
 */
public class AudioRecordListenerHolder {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AudioRecordListenerHolder instance;

    private OnAudioRecordListener listener;

    private AudioRecordListenerHolder() {
    }

    public static AudioRecordListenerHolder getInstance() {
        // The unlocked check avoids taking the lock once the instance exists; the inner check
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AudioRecordListenerHolder.class) {
                if (instance == null) {
                    instance = new AudioRecordListenerHolder();
                }
            }
        }
        return instance;
    }

    public void setListener(OnAudioRecordListener listener) {
        this.listener = listener;
    }

    public void dispatchAudioData(byte[] data, @IntRange(from = Integer.MIN_VALUE) int sampleRateInHz,
                                  @IntRange(from = Integer.MIN_VALUE) int channelCount,
                                  @IntRange(from = Integer.MIN_VALUE) int audioFormat,
                                  @IntRange(from = Integer.MIN_VALUE) int bytesPerFrame) {
        // Reading the field once into a local means a setListener(null) between the null check and
        // the call cannot cause a NullPointerException.
        OnAudioRecordListener listener = this.listener;
        if (listener != null) {
            try {
                listener.onAudioData(data, sampleRateInHz, channelCount, audioFormat, bytesPerFrame);
            } catch (RemoteException e) {
                // The failed buffer is dropped and later buffers still go to the same listener.
                e.printStackTrace();
            }
        }
    }
}
