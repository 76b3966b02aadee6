/*
 * Process-wide registry of TrackDataListener objects that fans out playback time, FFT, waveform,
 * shader and pause events. Adding ignores null and duplicates. Each dispatch copies the list under
 * the hub lock, then calls each copied listener only if it is still registered. Every callback
 * runs on the dispatching thread while holding the hub lock, so a slow listener blocks
 * registration and other dispatches. A listener can still remove itself inside its callback,
 * because the JVM lock is reentrant.
 */
package app.trackdata

import com.zaltatro.trackvirlib.data.TrackDataListener

class TrackDataHub private constructor() {
    companion object {
        /**
         * Created on first access; SYNCHRONIZED ensures only one instance across threads.
         */
        val instance: TrackDataHub by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TrackDataHub() }
    }

    private val listeners = ArrayList<TrackDataListener>()

    @Synchronized
    fun addListener(listener: TrackDataListener?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun removeListener(listener: TrackDataListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    fun dispatchProgress(time: Float, type: Int) {
        // The snapshot lets listeners be added or removed during the loop without breaking
        // iteration.
        val listener = synchronized(this) {
            listeners.toTypedArray()
        }
        for (e in listener) {
            synchronized(this) {
                // The recheck skips a listener removed after the snapshot but before its turn.
                if (listeners.contains(e)) {
                    e.onTimeChanged(time, type)
                }
            }
        }
    }

    fun dispatchFft(fft: ByteArray?) {
        val listener = synchronized(this) {
            listeners.toTypedArray()
        }
        for (e in listener) {
            synchronized(this) {
                if (listeners.contains(e)) {
                    e.onFft(fft)
                }
            }
        }
    }

    fun dispatchShaderId(shaderId: Int) {
        val listener = synchronized(this) {
            listeners.toTypedArray()
        }
        for (e in listener) {
            synchronized(this) {
                if (listeners.contains(e)) {
                    e.onShaderChanged(shaderId)
                }
            }
        }
    }

    fun dispatchPause(isPause: Boolean) {
        val listener = synchronized(this) {
            listeners.toTypedArray()
        }
        for (e in listener) {
            synchronized(this) {
                if (listeners.contains(e)) {
                    e.onPauseChanged(isPause)
                }
            }
        }
    }

    fun dispatchWaveform(waveform: ByteArray?) {
        val listener = synchronized(this) {
            listeners.toTypedArray()
        }
        for (e in listener) {
            synchronized(this) {
                if (listeners.contains(e)) {
                    e.onWaveform(waveform)
                }
            }
        }
    }
}
