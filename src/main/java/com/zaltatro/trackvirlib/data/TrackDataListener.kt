/*
 * Callbacks for track visualization: FFT and waveform bytes, shader, pause and time.
 */
package com.zaltatro.trackvirlib.data

interface TrackDataListener{
    /**
     * Both byte-array callbacks take nullable data.
     */
    fun onFft(fft: ByteArray?)

    fun onWaveform(waveform: ByteArray?)

    fun onShaderChanged(shaderId: Int)

    fun onPauseChanged(isPause: Boolean)

    fun onTimeChanged(
        time: Float,
        type: Int
    )
}
